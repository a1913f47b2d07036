/*
 * After a user object loads, merges it into the screen's profile and redraws the fields. It then
 * closes the loading spinner whether or not the load worked.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import ms.stealthy.chatroulette.helpers.ChatHelper;

class ProfileUserCallback implements GetCallback<ParseObject> {
    final Profile profile;
    ProfileUserCallback(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if(e==null) {
            // The profile is replaced first, so populateFields shows the updated one.
            profile.profile = ChatHelper.updateProfile(parseObject, profile.profile);
            profile.populateFields();
        }
        // A failure to close the spinner is only logged and does not escape the callback.
        try {
            profile.spinnerDialog.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
