/*
 * Routes the result of a message query to the conversation screen. A non-empty list is shown, an
 * empty list gives the empty state, and an error gives the empty state plus an error alert.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import ms.stealthy.chatroulette.R;

class ConversationMessagesFindCallback implements FindCallback<ParseObject> {
    final ConversationActivity activity;
    ConversationMessagesFindCallback(ConversationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (e == null) {
            if(!list.isEmpty()) {
                activity.showMessages(list);
            } else {
                activity.showEmptyState();
            }
        } else {
            activity.showEmptyState();
            activity.showAlert(activity.getString(R.string.error));
        }
    }
}
