package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Saves the current profile when clicked; all the work happens in saveProfile.
 */
class ProfileActionListener implements View.OnClickListener {
    final Profile profile;
    ProfileActionListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.saveProfile();
    }
}
