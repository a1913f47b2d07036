package com.vk.sdk.payments;

/**
 * Billing stand-in for the VK SDK's transaction saver (the SDK is not served).
 */
class h {
    d b;
}
