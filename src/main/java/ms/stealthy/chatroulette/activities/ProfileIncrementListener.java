package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Raises the age by one, then refreshes the age range before the label.
 */
class ProfileIncrementListener implements View.OnClickListener {
    final Profile profile;
    ProfileIncrementListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.age++;
        profile.updateAgeRange();
        Profile.setAgeLabel(profile, profile.age);
    }
}
