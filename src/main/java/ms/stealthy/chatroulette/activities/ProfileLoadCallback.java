package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class ProfileLoadCallback implements GetCallback<ParseObject> {
    final Profile profile;
    ProfileLoadCallback(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        // A Block row on the server shows the unblock item; an error or no row changes nothing.
        if(e==null && parseObject!=null) {
            profile.showUnblockMenu();
        }
    }
}
