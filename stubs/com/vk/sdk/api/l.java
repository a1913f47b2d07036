package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the VK SDK's response (the SDK is not served): b is the JSON answer, d the parsed
 * model (a VKList or VKUsersArray), or null.
 */
public class l {
    public final JSONObject b;
    public final Object d;

    l(JSONObject json, Object parsed) {
        this.b = json;
        this.d = parsed;
    }
}
