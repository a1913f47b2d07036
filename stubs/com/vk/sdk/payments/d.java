package com.vk.sdk.payments;

import android.content.Context;
import android.util.Log;

/**
 * Billing stand-in for the VK SDK's payments manager (the SDK is not served; billing is not
 * rebuilt): only the members the app's payments classes call, logging what they report.
 */
class d {
    Context d;

    static void access$4800(d manager, int installed) {
    }

    static void access$5600(String message) {
        Log.d("VKPayments", message);
    }

    static void access$5700(String message, Exception e) {
        Log.e("VKPayments", message, e);
    }
}
