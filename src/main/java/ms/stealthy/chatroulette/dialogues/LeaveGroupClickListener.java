/*
 * Removes the current user from a group dialogue on the server, then passes the result to
 * LeaveGroupSaveCallback, which updates local state and the list.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.DialogInterface;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.model.Dialogue;

class LeaveGroupClickListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final Dialogue dialogue;
    final String groupName;

    LeaveGroupClickListener(DialoguesFragment fragment, Dialogue dialogue, String groupName) {
        this.fragment = fragment;
        this.dialogue = dialogue;
        this.groupName = groupName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A new object given only the existing id refers to the stored Dialogues row. The save
        // then sends just the removeAll change on groupUsers, without fetching the dialogue first.
        ParseObject obj = new ParseObject("Dialogues");
        obj.setObjectId(dialogue.getDialogueId());
        List<String> updateValue = new ArrayList<>();
        updateValue.add(fragment.user.getUsername());
        obj.removeAll("groupUsers", updateValue);
        obj.saveInBackground(new LeaveGroupSaveCallback(this));
    }
}
