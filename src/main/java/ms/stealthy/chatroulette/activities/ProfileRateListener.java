/*
 * Positive rating action from the profile screen, the same as the main slider one. It stores rated
 * and rated_positive, opens the app's store page and cancels the dialog.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class ProfileRateListener implements View.OnClickListener {

    final Profile profile;
    final AlertDialog dialog;

    ProfileRateListener(Profile profile, AlertDialog dialog) {

        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        // set the "rated" flags to true
        prefs = profile.getSharedPreferences("prefs", Profile.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("rated", true);
        editor.putBoolean("rated_positive", true);
        // commit is synchronous, so both flags are saved before the store page starts.
        editor.commit();
        // open play store app
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "ms.stealthy.chatroulette"));
        profile.startActivity(intent);
        // The dialog is cancelled after startActivity, so it is already gone when the user comes
        // back from the store.
        dialog.cancel();
    }
}
