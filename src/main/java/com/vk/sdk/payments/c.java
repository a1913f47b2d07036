package com.vk.sdk.payments;

import com.vk.sdk.w;

/**
 * Every state change calls VKPaymentsReceiver.c with false, whatever the states are.
 */
final class c extends com.vk.sdk.g {
    @Override
    public void a(com.vk.sdk.f oldState, com.vk.sdk.f newState) {
        VKPaymentsReceiver.c(w.a(), false);
    }
}
