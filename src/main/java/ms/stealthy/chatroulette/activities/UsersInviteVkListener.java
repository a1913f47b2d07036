/*
 * Opens VKFriendsActivity to invite friends into the current group. It passes the chat name, the
 * dialogue id and an invite_to_group origin tag as extras, then starts it from the users screen.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class UsersInviteVkListener implements View.OnClickListener {
    final UsersActivity activity;
    UsersInviteVkListener(UsersActivity usersActivity) {
        activity = usersActivity;
    }
    @Override
    public void onClick(View v) {
        Intent inviteVKfriendsIntent = new Intent(activity, VKFriendsActivity.class);
        inviteVKfriendsIntent.putExtra("chatname", activity.chatName);
        inviteVKfriendsIntent.putExtra("from", "invite_to_group");
        inviteVKfriendsIntent.putExtra("dialogueId", activity.dialogueId);
        activity.startActivity(inviteVKfriendsIntent);
    }
}
