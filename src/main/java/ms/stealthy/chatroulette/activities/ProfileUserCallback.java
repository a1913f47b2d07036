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
            // The model is replaced first, so bind, remoteId and refreshViews all see the updated
            // one.
            profile.model = ChatHelper.updateProfile(parseObject, profile.model);
            profile.profileViews.bind(profile.model);
            profile.remoteId = profile.model.getId();
            profile.refreshViews();
        }
        // The loading dialog closes whether or not the fetch failed.
        try {
            profile.loadingDialog.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
