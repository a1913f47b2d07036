package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Resets the profile when clicked; all the work happens in resetProfile.
 */
class ProfileResetListener implements View.OnClickListener {
    final Profile profile;
    ProfileResetListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.resetProfile();
    }
}
