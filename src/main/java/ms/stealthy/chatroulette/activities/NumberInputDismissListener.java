/*
 * Dialog button handler that hides the stored dialog rather than the one passed to the callback.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

class NumberInputDismissListener implements DialogInterface.OnClickListener {

    final NumberInputActivity activity;
    final AlertDialog dialog;

    NumberInputDismissListener(NumberInputActivity activity, AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // hide, unlike dismiss, keeps the dialog so it can be shown again.
        dialog.hide();
    }
}
