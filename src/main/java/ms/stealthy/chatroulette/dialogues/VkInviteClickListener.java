/*
 * Opens VKFriendsActivity from the invite dialog with a from extra of singlepicker, the same value
 * FbInviteClickListener sends, to mark the contact picker as the launcher.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.Intent;
import android.view.View;

import ms.stealthy.chatroulette.activities.VKFriendsActivity;

class VkInviteClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    VkInviteClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getActivity(), VKFriendsActivity.class);
        i.putExtra("from", "singlepicker");
        fragment.startActivity(i);
    }
}
