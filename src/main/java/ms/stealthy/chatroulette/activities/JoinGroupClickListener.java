package ms.stealthy.chatroulette.activities;

import android.view.View;

import com.parse.ParseObject;

/**
 * Join button of a group: adds the user to the group's groupUsers; ConversationJoinCallback
 * handles the result.
 */
class JoinGroupClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    JoinGroupClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.joinButton.setEnabled(false);
        activity.waitBar.setVisibility(View.VISIBLE);
        ParseObject dialogue = ParseObject.createWithoutData("Dialogues", activity.dialogueId);
        dialogue.addUnique("groupUsers", activity.currentUser.getUsername());
        dialogue.saveInBackground(new ConversationJoinCallback(this));
    }
}
