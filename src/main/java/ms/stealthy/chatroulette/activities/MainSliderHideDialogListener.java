/*
 * Click handler that hides the given dialog and then notifies the activity through onDialogHidden.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.view.View;

class MainSliderHideDialogListener implements View.OnClickListener {

    final MainSliderActivity activity;
    final AlertDialog dialog;

    MainSliderHideDialogListener(MainSliderActivity activity, AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // hide, unlike dismiss, keeps the dialog so the same instance can be shown again.
        dialog.hide();
        activity.onDialogHidden();
    }
}
