package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's initializer. Sign-in and sharing are not rebuilt: the app hands
 * invites to the Facebook app through a share intent.
 */
public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
