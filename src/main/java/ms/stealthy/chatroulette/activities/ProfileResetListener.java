package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Marks the shown avatar to be saved when clicked; all the work happens in markAvatarChanged.
 */
class ProfileResetListener implements View.OnClickListener {
    final Profile profile;
    ProfileResetListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.markAvatarChanged();
    }
}
