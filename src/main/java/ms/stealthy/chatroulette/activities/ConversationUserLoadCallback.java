/*
 * Turns one fetched Parse object into a Message through ChatHelper and adds it to the activity's
 * adapter together with the activity's messageList. It then refreshes the shown messages; an error
 * changes nothing.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Message;

class ConversationUserLoadCallback implements GetCallback<ParseObject> {
    final ConversationActivity activity;
    ConversationUserLoadCallback(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }
    @Override
    public void done(ParseObject parseObject, ParseException e) {
        if (e == null) {
            // A one-element list is built because addMessages takes a list.
            List<Message> messages = new ArrayList<>();
            messages.add(ChatHelper.parseMessage(parseObject));
            activity.messageAdapter.addMessages(messages, activity.messageList);
            activity.refreshMessages();
        }
    }
}
