/*
 * Click listener that hides its stored AlertDialog, not the dialog passed to onClick, and then
 * passes the stored activity to ChatHelper.handleDismissDialog.
 */
package ms.stealthy.chatroulette.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final Activity activity;

    DismissDialogListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.hide();
        ChatHelper.handleDismissDialog(activity);
    }
}
