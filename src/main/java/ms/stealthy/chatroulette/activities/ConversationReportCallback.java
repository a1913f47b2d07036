/*
 * Handles the server reply to reporting a chat. On success, the reply's user field picks the
 * outcome. For admin, the returned action text is shown and the group is hidden. Otherwise a
 * reported notice is shown and the chat is renewed. Errors show the generic error text.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.HashMap;

import ms.stealthy.chatroulette.R;

class ConversationReportCallback implements FunctionCallback<HashMap<String, Object>> {
    final ConversationActivity activity;
    final String chatName;
    ConversationReportCallback(ConversationActivity conversationActivity, String chatName) {
        this.activity = conversationActivity;
        this.chatName = chatName;
    }
    @Override
    public void done(HashMap<String, Object> response, ParseException e) {
        onReportResult(response, e);
    }
    public void onReportResult(HashMap<String, Object> response, ParseException e) {
        if(e==null) {
            // The reply must carry a user key, and for admin an action key; a missing key makes
            // toString throw.
            String user = response.get("user").toString();
            if(user.equals("admin")) {
                activity.showAlert(response.get("action").toString());
                activity.hideGroup(chatName);
            } else {
                activity.showAlert(activity.getString(R.string.reported));
                activity.renewChat(chatName);
            }
        } else {
            activity.showAlert(activity.getString(R.string.error));
        }
    }
}
