/*
 * After the chat object is fetched, stores the activity's invitedUserIds under VKusers and saves
 * it in the background. A fetch error leaves the chat untouched.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class VKFriendsSaveCallback implements GetCallback<ParseObject> {
    final VKFriendsActivity activity;
    VKFriendsSaveCallback(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void done(ParseObject chat, ParseException e) {
        if(e==null) {
            chat.put("VKusers", activity.invitedUserIds);
            chat.saveInBackground();
        }
    }
}
