package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token tracker (the SDK is not served).
 */
public abstract class g {
    public abstract void a(f oldState, f newState);
}
