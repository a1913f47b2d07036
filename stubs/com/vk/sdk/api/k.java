package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's request listener (the SDK is not served).
 */
public abstract class k {
    public void a(l response) {
    }

    public void a(c error) {
    }

    public void a(f request, int attemptNumber, int totalAttempts) {
    }
}
