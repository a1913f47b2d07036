/*
 * Sets the selection flag on every friend in the picker list and notifies the adapter so all rows
 * redraw as selected. It is the counterpart of the deselect-all listener.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.List;

import ms.stealthy.chatroulette.adapter.FriendPickerAdapter;
import ms.stealthy.chatroulette.model.TrimmedText;

class VKFriendsSelectAllListener  implements View.OnClickListener {
    final VKFriendsActivity activity;
    final FriendPickerAdapter adapter;
    VKFriendsSelectAllListener(VKFriendsActivity vkFriendsActivity, FriendPickerAdapter friendPickerAdapter) {
        this.activity = vkFriendsActivity;
        this.adapter = friendPickerAdapter;
    }
    @Override
    public void onClick(View v) {
        List<TrimmedText> total = adapter.getFriends();
        for(TrimmedText t: total) {
            // The flag is set on the shared TrimmedText items, so the invite click later sees them
            // all as selected.
            t.setFlag(true);
        }
        adapter.notifyDataSetChanged();
    }
}
