package com.vk.sdk;

import com.vk.sdk.api.c;

/**
 * Stand-in for the VK SDK's result callback (the SDK is not served).
 */
public interface h<T> {
    void a(T result);

    void a(c error);
}
