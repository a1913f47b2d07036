/*
 * Takes one fetched Parse object and appends it to the activity's current message adapter. Errors
 * and null results are dropped without notice.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class ConversationMessageCallback implements GetCallback<ParseObject> {
    final ConversationActivity activity;
    ConversationMessageCallback(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (e == null && parseObject != null) {
            activity.messageAdapter.addMessage(parseObject);
        }
    }
}
