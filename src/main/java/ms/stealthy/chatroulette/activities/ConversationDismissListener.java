/*
 * Dialog button handler that hides the alert dialog stored at construction, ignoring the dialog
 * interface and button index it is given.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConversationDismissListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    final AlertDialog dialog;
    ConversationDismissListener(ConversationActivity conversationActivity, AlertDialog alertDialog) {
        this.activity = conversationActivity;
        this.dialog = alertDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored dialog is hidden, not the clicked one, and hide lets it be shown again later.
        this.dialog.hide();
    }
}
