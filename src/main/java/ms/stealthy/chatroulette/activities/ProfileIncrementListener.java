package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Shows the next avatar; past the highest it wraps around to 1.
 */
class ProfileIncrementListener implements View.OnClickListener {
    final Profile profile;
    ProfileIncrementListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.avatarIndex++;
        profile.cycleAvatar();
        profile.loadAvatar(profile.avatarIndex);
    }
}
