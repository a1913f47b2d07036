/*
 * Connects a swipe-to-refresh gesture to the conversation screen, so each pull asks the activity
 * to reload its messages.
 */
package ms.stealthy.chatroulette.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class ConversationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ConversationActivity activity;

    ConversationRefreshListener(ConversationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadMessages();
    }
}
