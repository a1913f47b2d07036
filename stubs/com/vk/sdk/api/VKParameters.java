package com.vk.sdk.api;

import java.util.LinkedHashMap;

/**
 * Stand-in for the VK SDK's request parameters (VK sign-in is not rebuilt here).
 */
public class VKParameters extends LinkedHashMap<String, Object> {
    /** The parameters from key, value pairs. */
    public static VKParameters from(Object... pairs) {
        VKParameters parameters = new VKParameters();
        for (int i = 0; i < pairs.length; i += 2) {
            parameters.put((String) pairs[i], pairs[i + 1]);
        }
        return parameters;
    }
}
