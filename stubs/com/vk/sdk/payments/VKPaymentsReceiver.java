package com.vk.sdk.payments;

import android.content.Context;

/**
 * Billing stand-in for the VK SDK's payments receiver (the SDK is not served; billing is not
 * rebuilt): nothing is ever paid.
 */
public class VKPaymentsReceiver {
    static void c(Context context, boolean purchased) {
    }
}
