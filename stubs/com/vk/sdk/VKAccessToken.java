package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token (VK sign-in is not rebuilt here): the account that VKSdk.login
 * signed in.
 */
public class VKAccessToken {
    public final int userId;

    VKAccessToken(int userId) {
        this.userId = userId;
    }
}
