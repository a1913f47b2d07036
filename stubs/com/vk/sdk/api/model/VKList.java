package com.vk.sdk.api.model;

import java.util.ArrayList;

/**
 * Stand-in for the VK SDK's model list (VK sign-in is not rebuilt here).
 */
public class VKList<T> extends ArrayList<T> {
}
