/*
 * Dialog button handler on the profile screen that cancels the clicked dialog, whatever button was
 * pressed.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnClickListener {
    final Profile profile;

    ProfileCancelListener(Profile profile) {

        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
