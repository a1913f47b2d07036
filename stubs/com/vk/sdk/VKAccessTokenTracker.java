package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token tracker (VK sign-in is not rebuilt here).
 */
public abstract class VKAccessTokenTracker {
    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);
}
