/*
 * Confirmation listener that removes a dialogue only locally, by adding its id to the store's
 * excluded dialogues for the current username. No server call, toast or refresh happens here.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.DialogInterface;

import ms.stealthy.chatroulette.model.Dialogue;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DialoguesFragment fragment;
    final Dialogue dialogue;

    ConfirmDeleteListener(DialoguesFragment fragment, Dialogue dialogue) {
        this.fragment = fragment;
        this.dialogue = dialogue;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.store.addExcludedDialogue(dialogue.getDialogueId(), fragment.user.getUsername());
    }
}
