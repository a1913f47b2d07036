package ms.stealthy.chatroulette.activities;

import android.view.View;

import ms.stealthy.chatroulette.R;

class ProfileGenderToggleListener implements View.OnClickListener {
    final Profile profile;
    ProfileGenderToggleListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        // The button's own text holds the state: male flips to female, and setActive(true) goes
        // with female.
        if (profile.genderView.getText().toString().equals(profile.getString(R.string.male))) {
            profile.genderView.setText(profile.getString(R.string.female));
            profile.profile.setFemale(true);
        } else {
            // Any text other than the male string switches back to male.
            profile.genderView.setText(profile.getString(R.string.male));
            profile.profile.setFemale(false);
        }
    }
}
