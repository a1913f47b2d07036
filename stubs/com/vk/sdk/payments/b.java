package com.vk.sdk.payments;

import android.content.Context;

/**
 * Billing stand-in for the VK SDK's transaction store (the SDK is not served): keeps nothing.
 */
class b {
    static b a(Context context) {
        return new b();
    }

    void a(String transactionId) {
    }
}
