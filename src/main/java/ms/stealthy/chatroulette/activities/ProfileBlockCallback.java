/*
 * Completes a block request. When the server save succeeds, it shows a confirmation, stores the
 * block in the database helper and switches to the unblock menu; otherwise it shows a network
 * error.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.NamePair;

class ProfileBlockCallback implements SaveCallback {

    final ProfileBlockListener blockListener;

    ProfileBlockCallback(ProfileBlockListener blockListener) {

        this.blockListener = blockListener;
    }

    @Override
    public void done(ParseException e) {

        if (e == null) {
            // remember the block locally as well
            blockListener.profile.showToast(blockListener.profile.getString(R.string.user_was_blocked));
            // The pair holds the current user first and the blocked user second.
            NamePair pair = new NamePair(blockListener.profile.currentUser.getUsername(), blockListener.blockedUser);
            blockListener.profile.databaseHelper.addBlock(pair);
            blockListener.profile.showUnblockMenu();
        } else {
            blockListener.profile.showToast(blockListener.profile.getString(R.string.network_error));
        }
    }
}
