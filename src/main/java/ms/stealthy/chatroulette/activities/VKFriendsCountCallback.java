/*
 * Counts finished invite requests on the VK friends screen. Each reply that holds a response
 * raises the activity's invitedCount, and reaching the total given at construction saves the
 * members.
 */
package ms.stealthy.chatroulette.activities;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;

class VKFriendsCountCallback extends VKRequest.VKRequestListener {
    final VKFriendsActivity activity;
    final int total;

    VKFriendsCountCallback(VKFriendsActivity vkFriendsActivity, int total) {
        this.activity = vkFriendsActivity;
        this.total = total;
    }
    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        try {
            String jsonStr = response.json.get("response").toString();
            jsonStr = jsonStr.substring(1, jsonStr.length()-1);
            activity.invitedCount++;
            // Equality means saveMembers runs once; with total 3, the third reply triggers it. A
            // reply without response throws above and is not counted.
            if(activity.invitedCount==total) {
                activity.saveMembers(activity.invitedCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
