/*
 * Negative rating action from the profile screen. It counts the refusal in preferences, turns off
 * the rate prompt through a static ChatHelper flag and closes the dialog.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import ms.stealthy.chatroulette.helpers.ChatHelper;

class ProfileNegativeRateListener implements View.OnClickListener {

    final Profile profile;
    final AlertDialog dialog;

    ProfileNegativeRateListener(Profile profile, AlertDialog dialog) {

        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        // increment the number of negative rates from profile
        prefs = profile.getSharedPreferences("prefs", Profile.MODE_PRIVATE);
        // A missing count reads as 0, so the first click stores 1.
        int n = prefs.getInt("negative_rate_from_profile_count", 0);
        editor = prefs.edit();
        editor.putInt("negative_rate_from_profile_count", n + 1);
        editor.commit();
        // This static flag lives only in memory, while the counter above is persisted.
        ChatHelper.ratePromptEnabled = false;
        dialog.cancel();
    }
}
