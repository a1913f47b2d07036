package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Shows the previous avatar; below 1 it wraps around to the highest.
 */
class ProfileDecrementListener implements View.OnClickListener {
    final Profile profile;
    ProfileDecrementListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.avatarIndex--;
        profile.cycleAvatar();
        profile.loadAvatar(profile.avatarIndex);
    }
}
