package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's initializer (not served under this name). Sign-in and sharing
 * are not rebuilt: the app hands invites to the Facebook app through a share intent.
 */
public final class w {
    public static void a(Context applicationContext) {
    }
}
