/*
 * Click handler that opens FBActivity to add group members. It passes the chat name and dialogue
 * id and marks the request as coming from a new group.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class MultiContactFbFriendsListener implements View.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactFbFriendsListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FBActivity.class);
        intent.putExtra("chatname", activity.chatName);
        intent.putExtra("dialogueId", activity.dialogueId);
        intent.putExtra("from", "new_group");
        // This uses request code 2, the same code the main slider uses for FBActivity.
        activity.startActivityForResult(intent, 2);
    }
}
