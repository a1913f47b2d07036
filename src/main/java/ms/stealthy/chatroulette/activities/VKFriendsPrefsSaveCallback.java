/*
 * Runs after the VK id is saved to the server. Only on success, it writes the same id to the
 * private prefs file under vkID, so the local and server copies match.
 */
package ms.stealthy.chatroulette.activities;

import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.SaveCallback;

class VKFriendsPrefsSaveCallback implements SaveCallback {
    final VKFriendsIdSaveCallback parent;
    VKFriendsPrefsSaveCallback(VKFriendsIdSaveCallback vkFriendsIdSaveCallback) {
        this.parent = vkFriendsIdSaveCallback;
    }
    @Override
    public void done(ParseException e) {
        if(e==null) {
            SharedPreferences.Editor editor = parent.activity.getSharedPreferences("prefs", VKFriendsActivity.MODE_PRIVATE).edit();
            editor.putString("vkID", parent.vkId);
            // commit writes synchronously and returns whether it worked; that result is ignored
            // here.
            editor.commit();
        }
    }
}
