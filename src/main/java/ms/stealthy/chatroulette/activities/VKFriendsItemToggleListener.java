/*
 * Flips the selection flag of the tapped friend and notifies the adapter so the row redraws.
 * Tapping the same row twice restores its original state.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.adapter.FriendPickerAdapter;
import ms.stealthy.chatroulette.model.TrimmedText;

class VKFriendsItemToggleListener implements AdapterView.OnItemClickListener {
    final VKFriendsActivity activity;
    final FriendPickerAdapter adapter;

    VKFriendsItemToggleListener(VKFriendsActivity vkFriendsActivity, FriendPickerAdapter friendPickerAdapter) {
        this.activity = vkFriendsActivity;
        this.adapter = friendPickerAdapter;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item must be a TrimmedText, or the cast throws.
        TrimmedText txt = (TrimmedText) adapter.getItem(position);
        txt.setFlag(!txt.isFlag());
        adapter.notifyDataSetChanged();
    }
}
