/*
 * Positive rating action from the main slider. It records that the user rated, and rated
 * positively, then opens the app's store page and closes the dialog.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class MainSliderRateListener implements View.OnClickListener {

    final MainSliderActivity activity;
    final AlertDialog dialog;

    MainSliderRateListener(MainSliderActivity activity, AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        // set the "rated" flags to true
        prefs = activity.getSharedPreferences("prefs", MainSliderActivity.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("rated", true);
        editor.putBoolean("rated_positive", true);
        // commit writes synchronously, so both flags are stored before the store page is opened.
        editor.commit();
        // open play store app
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "ms.stealthy.chatroulette"));
        activity.startActivity(intent);
        // The dialog is cancelled after startActivity, so it is already gone when the user comes
        // back from the store.
        dialog.cancel();
    }
}
