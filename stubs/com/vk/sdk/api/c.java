package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's error (the SDK is not served): e is the message, b the API error
 * behind it, if any.
 */
public class c {
    public c b;
    public String e;

    public c(String message) {
        this.e = message;
    }
}
