/*
 * Invite button listener. Each click calls showInviteDialog, which builds and shows a fresh
 * dialog.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.View;

class InviteButtonClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    InviteButtonClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInviteDialog();
    }
}
