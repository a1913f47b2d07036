/*
 * Dialog button handler that cancels the dialog the click came from, whatever button index is
 * reported.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class UsersCancelDialogListener implements DialogInterface.OnClickListener {
    final UsersActivity activity;
    UsersCancelDialogListener(UsersActivity usersActivity) {
        this.activity = usersActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
