/*
 * After the server removal succeeds, it deletes the dialogue from the local store for the current
 * user, shows a toast naming the group and refreshes the list. On a save error nothing happens.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.R;

class LeaveGroupSaveCallback implements SaveCallback {
    final LeaveGroupClickListener listener;

    LeaveGroupSaveCallback(LeaveGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            listener.fragment.store.deleteDialogue(listener.dialogue.getDialogueId(), listener.fragment.user.getUsername());
            listener.fragment.showToast(listener.fragment.getString(R.string.left_group) + " \"" + listener.groupName + "\"");
            listener.fragment.refresh();
        }
    }
}
