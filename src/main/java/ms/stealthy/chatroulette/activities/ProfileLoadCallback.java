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
        // On an error or a missing object nothing is bound, so the views keep their old values.
        if(e==null && parseObject!=null) {
            profile.profileViews.bind(parseObject);
            profile.applyProfile();
        }
    }
}
