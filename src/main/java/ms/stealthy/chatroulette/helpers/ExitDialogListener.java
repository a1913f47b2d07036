/*
 * Click listener that hides its stored AlertDialog, ignoring the onClick arguments, and then
 * passes the stored activity to ChatHelper.handleExitDialog.
 */
package ms.stealthy.chatroulette.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Activity activity;

    ExitDialogListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.dialog.hide();
        ChatHelper.handleExitDialog(this.activity);
    }
}
