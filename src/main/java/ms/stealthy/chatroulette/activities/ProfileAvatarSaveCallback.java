package ms.stealthy.chatroulette.activities;

import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.model.RoomInfo;

/**
 * After a successful save, the avatar is stored in databaseHelper. On error nothing is stored.
 */
class ProfileAvatarSaveCallback implements SaveCallback{

    final Profile profile;
    final RoomInfo avatar;

    ProfileAvatarSaveCallback(Profile profile, RoomInfo avatar) {

        this.profile = profile;
        this.avatar = avatar;
    }

    @Override
    public void done(ParseException e) {

        if (e==null) {
            profile.databaseHelper.saveRoomInfo(avatar);
            // remember that the avatar was changed
            if (profile.avatarChanged) {
                SharedPreferences prefs;
                SharedPreferences.Editor editor;
                prefs = profile.getSharedPreferences("prefs", Profile.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putBoolean("avatar_changed", true);
                editor.commit();
            }
        }
    }
}
