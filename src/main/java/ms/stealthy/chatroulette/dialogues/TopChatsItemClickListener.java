/*
 * Opens a tapped top chat unless an age tag in its title rules the user out. "(18+)" needs age 18
 * or more, and "(< 18)" needs age 18 or less; failing either shows the access-forbidden dialog.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;

class TopChatsItemClickListener implements AdapterView.OnItemClickListener {
    final TopChatsFragment fragment;

    TopChatsItemClickListener(TopChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index,
                            long arg3) {

        Dialogue dialogue = (Dialogue) fragment.listView.getItemAtPosition(index);

        String title = dialogue.getTitle();
        fragment.userAge = fragment.store.getProfileAge(fragment.user.getUsername());
        // Example: age 18 passes both tags, age 16 is stopped by "(18+)", and age 30 is stopped by
        // "(< 18)". Titles with neither tag always open.
        if (!title.contains("(18+)") || fragment.userAge >= 18) {
            if (!title.contains("(< 18)" ) || fragment.userAge <= 18) {
                ChatHelper.openDialogue(dialogue, fragment.getActivity(), true);
            } else {
                fragment.showAgeRestriction();
            }
        } else {
            fragment.showAgeRestriction();
        }

    }
}
