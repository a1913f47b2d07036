/*
 * Clears the selection flag on every friend in the picker adapter's list, then notifies the
 * adapter so the rows redraw.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.List;

import ms.stealthy.chatroulette.adapter.FriendPickerAdapter;
import ms.stealthy.chatroulette.model.TrimmedText;

class VKFriendsDeselectAllListener implements View.OnClickListener {
    final VKFriendsActivity activity;
    final FriendPickerAdapter adapter;
    VKFriendsDeselectAllListener(VKFriendsActivity vkFriendsActivity, FriendPickerAdapter friendPickerAdapter) {
        this.activity = vkFriendsActivity;
        this.adapter = friendPickerAdapter;
    }
    @Override
    public void onClick(View v) {
        List<TrimmedText> total = adapter.getFriends();
        for(TrimmedText t: total) {
            t.setFlag(false);
        }
        // The flags live on the TrimmedText items themselves, so the list shows the change only
        // after this notify.
        adapter.notifyDataSetChanged();
    }
}
