package com.vk.sdk;

import android.app.Activity;
import android.content.Context;

import com.vk.sdk.api.VKError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VK SDK's entry point. VK is a sign-in and social service, so it is not
 * rebuilt: a local registry holds the users, their friends and the account of this device, and
 * the requests of com.vk.sdk.api.VKRequest answer from it.
 */
public final class VKSdk {
    static Context context;
    /** Registered users by id, and the ids of each one's friends. */
    public static final Map<Integer, JSONObject> users = new HashMap<>();
    public static final Map<Integer, List<Integer>> friends = new HashMap<>();
    /** The apps.sendRequest calls made so far, oldest first. */
    public static final List<JSONObject> requests = new ArrayList<>();
    private static int account;
    private static VKAccessToken token;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    /** Registers a VK user with his friends; friends must be registered too to be listed. */
    public static void registerUser(int id, String firstName, String lastName, Integer... friendIds) {
        try {
            users.put(id, new JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        friends.put(id, java.util.Arrays.asList(friendIds));
    }

    /** Makes a registered user the account that this device signs in with (0: none). */
    public static void registerAccount(int id) {
        account = id;
        token = null;
    }

    /** The signed-in account's token, or null. */
    public static VKAccessToken getAccessToken() {
        return token;
    }

    /**
     * Signs in with the device's account: succeeds only for a registered one. Sign-in is not
     * rebuilt, so the callback is answered at once.
     */
    public static void login(Activity activity, VKCallback<VKAccessToken> callback) {
        if (account != 0 && users.containsKey(account)) {
            token = new VKAccessToken(account);
            callback.onResult(token);
        } else {
            callback.onError(new VKError("User authorization failed: no VK account on this device"));
        }
    }
}
