package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token (the SDK is not served): the account that o.login
 * signed in.
 */
public class f {
    public final int userId;

    f(int userId) {
        this.userId = userId;
    }
}
