package com.vk.sdk.api.model;

/**
 * Stand-in for the VK SDK's list of users (the SDK is not served).
 */
public class VKUsersArray extends VKList<VKApiUserFull> {
}
