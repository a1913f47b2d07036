/*
 * Collects the friends whose flag is set in the picker and hands them to the activity's
 * requestAdd. With none selected, it shows an alert asking for at least one contact instead.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.FriendPickerAdapter;
import ms.stealthy.chatroulette.model.TrimmedText;

class VKFriendsInviteClickListener implements View.OnClickListener {
    final VKFriendsActivity activity;
    final FriendPickerAdapter adapter;
    VKFriendsInviteClickListener(VKFriendsActivity vkFriendsActivity, FriendPickerAdapter friendPickerAdapter) {
        this.activity = vkFriendsActivity;
        this.adapter = friendPickerAdapter;
    }
    @Override
    public void onClick(View v) {
        List<TrimmedText> total = adapter.getFriends();
        List<TrimmedText> result = new ArrayList<>();
        // The selection keeps the adapter's list order.
        for(TrimmedText t: total) {
            if(t.isFlag()) {
                result.add(t);
            }
        }
        // An empty selection never reaches requestAdd.
        if(!result.isEmpty()) {
            activity.requestAdd(result);
        } else {
            activity.showAlert(activity.getString(R.string.select_atleast_one_contact));
        }
    }
}
