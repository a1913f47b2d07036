/*
 * Builds the long-press menu for a dialogue row. The header shows the logo and the title that
 * ChatHelper computes for the current user, and the item ids tell the selection code which action
 * was chosen.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;

class DialogueContextMenuListener implements View.OnCreateContextMenuListener {
    final DialoguesFragment fragment;

    DialogueContextMenuListener(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Dialogue dialogue = (Dialogue) fragment.listView.getItemAtPosition(info.position);
        menu.setHeaderIcon(R.mipmap.logo);
        menu.setHeaderTitle(ChatHelper.getConversationTitle(dialogue.getSender(), dialogue.getSenderName(),
                dialogue.getRecipient(), dialogue.getTitle(), fragment.user.getUsername()));
        // Item ids, which double as display order, are 1 delete, 2 leave group, 3 block and 4
        // cancel. Groups get leave and other dialogues get block, so no row shows both. The group
        // whose id matches the fixed id in the check gets neither.
        menu.add(Menu.NONE, 1, 1, fragment.getString(R.string.delete_dialogue_));
        if (dialogue.getRecipient().equals("group")) {
            if (!dialogue.getDialogueId().equals("EPwI1O6Uai")) {
                menu.add(Menu.NONE, 2, 2, fragment.getString(R.string.leave_group));
            }
        } else {
            menu.add(Menu.NONE, 3, 3, fragment.getString(R.string.block_dialogue));
        }
        menu.add(Menu.NONE, 4, 4, fragment.getString(R.string.cancel));
    }
}
