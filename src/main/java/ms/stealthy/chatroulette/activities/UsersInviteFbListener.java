/*
 * Opens FBActivity to invite friends into the current group. It passes the chat name, the dialogue
 * id and an invite_to_group origin tag as extras, then starts it from the users screen.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class UsersInviteFbListener implements View.OnClickListener {
    final UsersActivity activity;
    UsersInviteFbListener(UsersActivity usersActivity) {
        activity = usersActivity;
    }
    @Override
    public void onClick(View v) {
        Intent inviteFBfriendsIntent = new Intent(activity, FBActivity.class);
        inviteFBfriendsIntent.putExtra("chatname", activity.chatName);
        inviteFBfriendsIntent.putExtra("from", "invite_to_group");
        inviteFBfriendsIntent.putExtra("dialogueId", activity.dialogueId);
        activity.startActivity(inviteFBfriendsIntent);
    }
}
