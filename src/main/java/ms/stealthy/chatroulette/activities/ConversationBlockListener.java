/*
 * Dialog button handler that passes the message it was built with to the conversation screen's
 * blockUser, whichever button fired it.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

import ms.stealthy.chatroulette.model.Message;

class ConversationBlockListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    /**
     * Message handed unchanged to blockUser on click.
     */
    final Message item;
    ConversationBlockListener(ConversationActivity conversationActivity, Message message) {
        this.activity = conversationActivity;
        this.item = message;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.blockUser(item);
    }
}
