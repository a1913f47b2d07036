/*
 * Opens the tapped dialogue. The clicked position is looked up in the fragment's listView to get
 * the Dialogue, which ChatHelper.openDialogue then opens from the fragment's activity with true
 * for its flag.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;

class DialogueItemClickListener implements AdapterView.OnItemClickListener {
    final DialoguesFragment fragment;

    DialogueItemClickListener(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        Dialogue dialogue = (Dialogue) fragment.listView.getItemAtPosition(i);
        ChatHelper.openDialogue(dialogue, fragment.getActivity(), true);
    }
}
