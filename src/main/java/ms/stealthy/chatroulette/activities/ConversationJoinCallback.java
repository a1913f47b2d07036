package ms.stealthy.chatroulette.activities;

import android.view.View;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.R;

/**
 * Save result for a group join. The activity is reached through the listener that started the
 * save.
 */
class ConversationJoinCallback implements SaveCallback {

    final JoinGroupClickListener fragment;


    ConversationJoinCallback(JoinGroupClickListener fragment) {

        this.fragment = fragment;
    }

    @Override
    public void done(ParseException e) {

        // On success the join controls are removed for good, and the current user is registered
        // with chatHelper as a member of this dialogue.
        if (e == null) {
            fragment.activity.doHideWaitBarAndShowMessage(fragment.activity.getString(R.string.joined_group));
            fragment.activity.onGroupJoined();
            fragment.activity.joinButton.setVisibility(View.GONE);
            fragment.activity.joinPanel.setVisibility(View.GONE);
            fragment.activity.chatHelper.addGroupMember(fragment.activity.dialogueId, fragment.activity.currentUser.getUsername());
        } else {
            fragment.activity.doHideWaitBarAndShowMessage(fragment.activity.getString(R.string.network_error));
            // let the user try joining again
            fragment.activity.joinButton.setEnabled(true);
        }

    }
}
