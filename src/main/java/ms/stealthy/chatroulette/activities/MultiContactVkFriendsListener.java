/*
 * Click handler that opens VKFriendsActivity to add group members. It passes the chat name and
 * dialogue id and marks the request as coming from a new group.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class MultiContactVkFriendsListener implements View.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactVkFriendsListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VKFriendsActivity.class);
        intent.putExtra("chatname", activity.chatName);
        intent.putExtra("dialogueId", activity.dialogueId);
        intent.putExtra("from", "new_group");
        // Request code 1 keeps this result apart from the FBActivity request, which uses 2.
        activity.startActivityForResult(intent, 1);
    }
}
