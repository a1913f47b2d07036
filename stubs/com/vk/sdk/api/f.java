package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.model.VKUsersArray;
import com.vk.sdk.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the VK SDK's API request (the SDK is not served). users.get, friends.get and
 * apps.sendRequest are answered from the registry of com.vk.sdk.o for the signed-in account.
 */
public class f {
    final String method;
    final JSONObject params;

    public f(String method, JSONObject params) {
        this.method = method;
        this.params = params;
    }

    public void execute(k listener) {
        com.vk.sdk.f token = o.token();
        if (token == null) {
            listener.a(new c("User authorization failed: not signed in"));
            return;
        }
        try {
            switch (method) {
                case "users.get": {
                    JSONObject me = o.users.get(token.userId);
                    VKList<VKApiUserFull> list = new VKList<>();
                    list.add(new VKApiUserFull(me));
                    listener.a(new l(new JSONObject().put("response", new JSONArray().put(me)), list));
                    break;
                }
                case "friends.get": {
                    VKUsersArray array = new VKUsersArray();
                    JSONArray items = new JSONArray();
                    List<Integer> ids = o.friends.get(token.userId);
                    for (Integer id : ids) {
                        JSONObject friend = o.users.get(id);
                        if (friend != null) {
                            array.add(new VKApiUserFull(friend));
                            items.put(friend);
                        }
                    }
                    JSONObject response = new JSONObject().put("count", items.length()).put("items", items);
                    listener.a(new l(new JSONObject().put("response", response), array));
                    break;
                }
                case "apps.sendRequest": {
                    int userId = params.getInt("user_id");
                    if (!o.friends.get(token.userId).contains(userId)) {
                        listener.a(new c("Access denied: " + userId + " is not a friend"));
                        break;
                    }
                    o.requests.add(new JSONObject(params.toString()).put("from_id", token.userId));
                    listener.a(new l(new JSONObject().put("response", new JSONArray().put(o.requests.size())), null));
                    break;
                }
                default:
                    listener.a(new c("Unknown method " + method));
            }
        } catch (JSONException e) {
            listener.a(new c(e.getMessage()));
        }
    }
}
