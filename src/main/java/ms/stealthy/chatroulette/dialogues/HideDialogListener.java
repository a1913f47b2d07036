/*
 * Button listener that hides the AlertDialog given at construction, not the dialog passed to
 * onClick. It is used as Cancel in the delete confirmation.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.DialogInterface;

class HideDialogListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final AlertDialog dialog;

    HideDialogListener(DialoguesFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.hide();
    }
}
