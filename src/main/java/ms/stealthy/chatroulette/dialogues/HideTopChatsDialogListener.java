/*
 * Button listener that hides the AlertDialog given at construction. TopChatsFragment uses it for
 * the OK button of its age-restriction dialog.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.DialogInterface;

class HideTopChatsDialogListener implements DialogInterface.OnClickListener {
    final TopChatsFragment fragment;
    final AlertDialog dialog;

    HideTopChatsDialogListener(TopChatsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.hide();
    }
}
