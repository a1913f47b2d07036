/*
 * Dialog button listener. A click hides the AlertDialog passed in at construction, not the
 * DialogInterface handed to onClick.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelAlertListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final AlertDialog dialog;

    CancelAlertListener(DialoguesFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.hide();
    }
}
