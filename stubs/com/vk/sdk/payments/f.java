package com.vk.sdk.payments;

/**
 * Billing stand-in for the VK SDK's install checker (the SDK is not served).
 */
class f {
    d a;
}
