package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import ms.stealthy.chatroulette.R;

/**
 * Result of looking up the Block row to lift: the row found is deleted on the server, and
 * ProfileUnblockCallback then drops the local record.
 */
class BlockedUserHolder implements GetCallback<ParseObject> {
    final Profile profile;

    BlockedUserHolder(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void done(ParseObject block, ParseException e) {
        if (e == null) {
            block.deleteInBackground(new ProfileUnblockCallback(this));
        } else {
            profile.showToast(profile.getString(R.string.network_error));
        }
    }
}
