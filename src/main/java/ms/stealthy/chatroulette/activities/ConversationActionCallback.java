/*
 * Handles the reply of a cloud function run on a chat. On success it shows the action text the
 * server returned and renews the chat; on failure it shows the generic error string.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

import ms.stealthy.chatroulette.R;

class ConversationActionCallback implements FunctionCallback<HashMap<String, Object>> {
    final ConversationActivity activity;
    /**
     * Name of the chat the action was run on, handed back to renewChat after a successful reply.
     */
    final String chatName;
    ConversationActionCallback(ConversationActivity conversationActivity, String chatName) {
        this.activity = conversationActivity;
        this.chatName = chatName;
    }
    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        onActionResult(result, e);
    }

    public void onActionResult(HashMap<String, Object> result, ParseException e) {
        if(e==null) {
            activity.showAlert(result.get("action").toString());
            activity.renewChat(chatName);
        } else {
            activity.showAlert(activity.getString(R.string.error));
        }
    }
}
