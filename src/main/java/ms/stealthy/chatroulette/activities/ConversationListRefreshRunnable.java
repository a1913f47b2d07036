/*
 * Rebuilds the conversation list with a new MessageAdapter over the given items. It keeps the
 * scroll place unless the list was at its top or showing its last row.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.List;

import ms.stealthy.chatroulette.adapter.MessageAdapter;

class ConversationListRefreshRunnable implements Runnable {
    final ConversationActivity activity;
    final List items;
    ConversationListRefreshRunnable(ConversationActivity conversationActivity, List list) {
        this.activity = conversationActivity;
        this.items = list;
    }
    @Override
    public void run() {
        int index = activity.messageListView.getFirstVisiblePosition();
        View v = activity.messageListView.getChildAt(0);
        // With no child views, offset 0 is used so the restore below has a defined value.
        int top = (v == null) ? 0 : v.getTop();
        int last = activity.messageListView.getLastVisiblePosition();
        int total = activity.messageListView.getCount();
        MessageAdapter adapter = new MessageAdapter(activity.messageListView.getContext(), items, activity);
        activity.messageListView.setAdapter(adapter);
        activity.messageAdapter = adapter;
        // The place is restored only away from both ends. For example, with 20 rows showing 5 to
        // 9, row 5 returns to its old offset, while showing row 19 leaves the new adapter's
        // default position.
        if (last!=total-1 && index!=0) {
            activity.messageListView.setSelectionFromTop(index, top);
        }
    }
}
