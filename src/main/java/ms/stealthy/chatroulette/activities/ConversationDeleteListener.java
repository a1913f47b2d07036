/*
 * Dialog button handler that passes the message it was built with to the conversation screen's
 * processMessageDelete, whichever button fired it.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

import ms.stealthy.chatroulette.model.Message;

class ConversationDeleteListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    /**
     * Message handed unchanged to processMessageDelete on click.
     */
    final Message item;
    ConversationDeleteListener(ConversationActivity conversationActivity, Message message) {
        this.activity = conversationActivity;
        this.item = message;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.processMessageDelete(item);
    }
}
