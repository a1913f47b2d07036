/*
 * Links the swipe gesture on the top-chats tab to loadTopChats, which repaints the cache and
 * queries again.
 */
package ms.stealthy.chatroulette.dialogues;

import android.support.v4.widget.SwipeRefreshLayout;

class TopChatsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TopChatsFragment fragment;

    TopChatsRefreshListener(TopChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadTopChats();

    }
}
