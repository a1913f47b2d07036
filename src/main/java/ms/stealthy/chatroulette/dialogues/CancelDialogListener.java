/*
 * Dialog button listener that cancels the dialog it was clicked in; it keeps a
 * ContactPickerFragment reference but this handler does not use it.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactPickerFragment fragment;

    CancelDialogListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

    }
}
