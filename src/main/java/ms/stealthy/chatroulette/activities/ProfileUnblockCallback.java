/*
 * Completes an unblock delete. On success it removes the current user and guest pair from the
 * database helper, reports it and switches back to the block menu; on failure it shows a network
 * error.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.DeleteCallback;
import com.parse.ParseException;

import ms.stealthy.chatroulette.R;

class ProfileUnblockCallback implements DeleteCallback {

    final BlockedUserHolder owner;

    ProfileUnblockCallback(BlockedUserHolder owner) {

        this.owner = owner;
    }

    @Override
    public void done(ParseException e) {

        if (e == null) {
            // drop the local block record as well
            owner.profile.databaseHelper.removeBlock(owner.profile.currentUser.getUsername(), owner.profile.guestUsername);
            owner.profile.showToast(owner.profile.getString(R.string.unblocked_user));
            owner.profile.showBlockMenu();
        } else {
            owner.profile.showToast(owner.profile.getString(R.string.network_error));
        }
    }
}
