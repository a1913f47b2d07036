/*
 * Once the Parse object is fetched, stores the VK id on it under VKid and saves it in the
 * background. The nested callback then records the id in local preferences.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class VKFriendsIdSaveCallback implements GetCallback<ParseObject> {
    final VKFriendsActivity activity;
    final String vkId;

    VKFriendsIdSaveCallback(VKFriendsActivity vkFriendsActivity, String vkId) {
        this.activity = vkFriendsActivity;
        this.vkId = vkId;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if(e==null) {
            parseObject.put("VKid", vkId);
            // Passing this lets the save callback read both the activity and the id.
            parseObject.saveInBackground(new VKFriendsPrefsSaveCallback(this));
        }
    }
}
