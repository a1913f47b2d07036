package com.vk.sdk.api.model;

import org.json.JSONObject;

/**
 * Stand-in for the VK SDK's user model (VK sign-in is not rebuilt here).
 */
public class VKApiUserFull {
    private final int id;
    private final String firstName;
    private final String lastName;

    public VKApiUserFull(JSONObject json) {
        this.id = json.optInt("id");
        this.firstName = json.optString("first_name");
        this.lastName = json.optString("last_name");
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}
