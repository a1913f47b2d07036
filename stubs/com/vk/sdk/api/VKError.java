package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's error (VK sign-in is not rebuilt here): errorMessage is the message, apiError
 * the API error behind it, if any.
 */
public class VKError {
    public VKError apiError;
    public String errorMessage;

    public VKError(String message) {
        this.errorMessage = message;
    }
}
