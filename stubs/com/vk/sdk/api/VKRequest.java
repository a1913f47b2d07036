/*
 * executeWithListener answers at once on the caller's thread from VKSdk's in-memory registry, and
 * only for three methods. The VK SDK instead sends any method to VK's web API and reports back to
 * the listener later.
 */
package com.vk.sdk.api;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the VK SDK's API request (VK sign-in is not rebuilt here). users.get, friends.get
 * and apps.sendRequest are answered from the registry of com.vk.sdk.VKSdk for the signed-in account.
 */
public class VKRequest {
    final String method;
    final VKParameters params;

    public VKRequest(String method, VKParameters params) {
        this.method = method;
        this.params = params;
    }

    public void executeWithListener(VKRequestListener listener) {
        VKAccessToken token = VKSdk.getAccessToken();
        if (token == null) {
            listener.onError(new VKError("User authorization failed: not signed in"));
            return;
        }
        try {
            switch (method) {
                case "users.get": {
                    JSONObject me = VKSdk.users.get(token.userId);
                    VKList<VKApiUserFull> list = new VKList<>();
                    list.add(new VKApiUserFull(me));
                    listener.onComplete(new VKResponse(new JSONObject().put("response", new JSONArray().put(me)), list));
                    break;
                }
                case "friends.get": {
                    VKUsersArray array = new VKUsersArray();
                    JSONArray items = new JSONArray();
                    List<Integer> ids = VKSdk.friends.get(token.userId);
                    for (Integer id : ids) {
                        JSONObject friend = VKSdk.users.get(id);
                        if (friend != null) {
                            array.add(new VKApiUserFull(friend));
                            items.put(friend);
                        }
                    }
                    JSONObject response = new JSONObject().put("count", items.length()).put("items", items);
                    listener.onComplete(new VKResponse(new JSONObject().put("response", response), array));
                    break;
                }
                case "apps.sendRequest": {
                    int userId = Integer.parseInt(String.valueOf(params.get("user_id")));
                    if (!VKSdk.friends.get(token.userId).contains(userId)) {
                        listener.onError(new VKError("Access denied: " + userId + " is not a friend"));
                        break;
                    }
                    VKSdk.requests.add(new JSONObject(params).put("from_id", token.userId));
                    listener.onComplete(new VKResponse(new JSONObject().put("response", new JSONArray().put(VKSdk.requests.size())), null));
                    break;
                }
                default:
                    listener.onError(new VKError("Unknown method " + method));
            }
        } catch (JSONException e) {
            listener.onError(new VKError(e.getMessage()));
        }
    }

    /** Answers a request. */
    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }
}
