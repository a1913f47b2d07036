package com.vk.sdk.api;

import org.json.JSONObject;

/**
 * Stand-in for the VK SDK's response (VK sign-in is not rebuilt here): json is the JSON answer,
 * parsedModel the parsed model (a VKList or VKUsersArray), or null.
 */
public class VKResponse {
    public final JSONObject json;
    public final Object parsedModel;

    VKResponse(JSONObject json, Object parsedModel) {
        this.json = json;
        this.parsedModel = parsedModel;
    }
}
