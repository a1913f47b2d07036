package ms.stealthy.chatroulette.activities;

import android.widget.SeekBar;

class ProfileSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Profile profile;
    ProfileSeekBarListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The age value follows every drag step, but the profile is written only on release.
        profile.ageValue.setText(String.valueOf(progress));
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The age value must be plain digits, or parsing throws here.
        profile.profile.setAge(Integer.parseInt(profile.ageValue.getText().toString()));
    }
}
