/*
 * Reacts to the finished save of a group join, reaching the activity through the click listener.
 * On success it reports the join, hides the join controls and records the current user as a group
 * member. On failure it reports a network error.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.R;

class ConversationJoinCallback implements SaveCallback {

    final JoinGroupClickListener listener;


    ConversationJoinCallback(JoinGroupClickListener listener) {

        this.listener = listener;
    }

    @Override
    public void done(ParseException e) {

        if (e == null) {
            listener.activity.doHideWaitBarAndShowMessage(listener.activity.getString(R.string.joined_group));
            listener.activity.onGroupJoined();
            listener.activity.joinButton.setVisibility(View.GONE);
            listener.activity.joinPanel.setVisibility(View.GONE);
            // This runs only after the save succeeded, so the member is recorded only for a join
            // the server accepted.
            listener.activity.chatHelper.addGroupMember(listener.activity.dialogueId, listener.activity.currentUser.getUsername());
        } else {
            listener.activity.doHideWaitBarAndShowMessage(listener.activity.getString(R.string.network_error));
            // let the user try joining again
            listener.activity.joinButton.setEnabled(true);
        }

    }
}
