/*
 * Dialog button handler that hides the alert dialog given at construction rather than the dialog
 * interface it receives, which may differ.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConversationDialogDismissListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    final AlertDialog dialog;
    ConversationDialogDismissListener(ConversationActivity conversationActivity, AlertDialog alertDialog) {
        this.activity = conversationActivity;
        this.dialog = alertDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // hide leaves the dialog object intact so it can be shown again, unlike dismiss.
        this.dialog.hide();
    }
}
