package ms.stealthy.chatroulette.activities;

import android.widget.SeekBar;

class ProfileSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Profile profile;
    ProfileSeekBarListener(Profile profile) {
        this.profile = profile;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every drag step, but the model is written only on release.
        profile.ageLabel.setText(String.valueOf(progress));
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        String progress = profile.ageLabel.getText().toString();
        // The label text must be plain digits, or parsing throws here.
        int ageInt = Integer.valueOf(progress);
        profile.model.setAge(ageInt);
    }
}
