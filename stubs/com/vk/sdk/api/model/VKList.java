package com.vk.sdk.api.model;

import java.util.ArrayList;

/**
 * Stand-in for the VK SDK's model list (the SDK is not served): a(i) is the i-th item.
 */
public class VKList<T> extends ArrayList<T> {
    public T a(int index) {
        return get(index);
    }
}
