/*
 * Links the swipe-to-refresh gesture to DialoguesFragment.refresh, which reloads the list and
 * keeps the scroll position.
 */
package ms.stealthy.chatroulette.dialogues;

import android.support.v4.widget.SwipeRefreshLayout;

class DialoguesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DialoguesFragment fragment;

    DialoguesRefreshListener(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();

    }
}
