/*
 * Dismiss action of the rating dialog. It records that the user answered the prompt by setting
 * only the rated flag, then cancels the dialog.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

class MainSliderRatingDismissListener implements View.OnClickListener {

    final MainSliderActivity activity;
    final AlertDialog dialog;

    MainSliderRatingDismissListener(MainSliderActivity activity, AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        // set the "rated" flag to true
        prefs = activity.getSharedPreferences("prefs", MainSliderActivity.MODE_PRIVATE);
        editor = prefs.edit();
        // Unlike the rate action, rated_positive is left untouched, so a dismissal stays
        // distinguishable from a positive rating.
        editor.putBoolean("rated", true);
        editor.commit();
        dialog.cancel();
    }
}
