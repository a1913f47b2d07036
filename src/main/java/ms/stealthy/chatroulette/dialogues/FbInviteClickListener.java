/*
 * Opens FBActivity from the invite dialog with a from extra set to singlepicker, the same value
 * that VkInviteClickListener sends.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.Intent;
import android.view.View;

import ms.stealthy.chatroulette.activities.FBActivity;

class FbInviteClickListener implements View.OnClickListener {
    final ContactPickerFragment fragment;

    FbInviteClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getActivity(), FBActivity.class);
        i.putExtra("from", "singlepicker");
        fragment.startActivity(i);
    }
}
