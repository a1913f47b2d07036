/*
 * Handles the delete choice for a dialogue. It hides the dialogue locally by adding its id to the
 * excluded list for the current username, confirms with a toast quoting the name, and refreshes
 * the list.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.DialogInterface;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.Dialogue;

class DeleteDialogueClickListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final Dialogue dialogue;
    final String name;

    DeleteDialogueClickListener(DialoguesFragment fragment, Dialogue dialogue, String name) {
        this.fragment = fragment;
        this.dialogue = dialogue;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any exception from the store, the toast or the refresh is printed and reported with a
        // plain error toast, so it does not propagate out of the click.
        try {
            fragment.store.addExcludedDialogue(dialogue.getDialogueId(), fragment.user.getUsername());
            fragment.showToast(fragment.getString(R.string.deleted_dialogue) + " \"" + name + "\"");
            fragment.refresh();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast("error");
        }
    }
}
