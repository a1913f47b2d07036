package com.vk.sdk;

import android.content.Context;

/**
 * Stand-in for the VK SDK's context holder (the SDK is not served).
 */
public final class w {
    public static Context a() {
        return o.context;
    }
}
