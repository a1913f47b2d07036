/*
 * Reacts to every access token change by calling VKPaymentsReceiver.c with the application context
 * and false.
 */
package com.vk.sdk.payments;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKUIHelper;

final class c extends VKAccessTokenTracker {
    @Override
    public void onVKAccessTokenChanged(VKAccessToken oldState, VKAccessToken newState) {
        VKPaymentsReceiver.c(VKUIHelper.getApplicationContext(), false);
    }
}
