package com.vk.sdk;

import android.content.Context;

/**
 * Stand-in for the VK SDK's context holder (VK sign-in is not rebuilt here).
 */
public final class VKUIHelper {
    public static Context getApplicationContext() {
        return VKSdk.context;
    }
}
