package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Unlocks changing the avatar when clicked; all the work happens in checkRatingStatus.
 */
class ProfileActionListener implements View.OnClickListener {
    final Profile profile;
    ProfileActionListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.checkRatingStatus();
    }
}
