/*
 * Dialog confirm handler that saves a Block object pairing the current user with the blocked user
 * in the background, with ProfileBlockCallback reporting the outcome.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

import com.parse.ParseObject;

class ProfileBlockListener implements DialogInterface.OnClickListener {

    final Profile profile;
    final String blockedUser;

    ProfileBlockListener(Profile profile, String blockedUser) {

        this.profile = profile;
        this.blockedUser = blockedUser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ParseObject obj = new ParseObject("Block");
        obj.put("user", profile.currentUser.getUsername());
        obj.put("blocked", blockedUser);
        // Passing this lets the callback read profile and blockedUser.
        obj.saveInBackground(new ProfileBlockCallback(this));
    }
}
