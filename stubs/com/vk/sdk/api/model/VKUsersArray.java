package com.vk.sdk.api.model;

/**
 * Stand-in for the VK SDK's list of users (VK sign-in is not rebuilt here).
 */
public class VKUsersArray extends VKList<VKApiUserFull> {
}
