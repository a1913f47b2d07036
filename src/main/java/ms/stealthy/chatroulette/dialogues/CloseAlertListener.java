/*
 * Button listener for an alert dialog. A click calls hide on the dialog given to the constructor,
 * so the dialog object is kept rather than dismissed.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CloseAlertListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final AlertDialog dialog;

    CloseAlertListener(DialoguesFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.hide();
    }
}
