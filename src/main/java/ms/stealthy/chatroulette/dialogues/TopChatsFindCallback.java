/*
 * Receives the top-chats query result. While the tab is visible, it replaces the cached rows
 * stored under the "topchats" key, then rebuilds the list from the cache at the same scroll
 * position. An error shows a toast, and the spinner stops in either case.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.View;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.TopChatsAdapter;

class TopChatsFindCallback implements FindCallback<ParseObject> {
    final TopChatsFragment fragment;

    TopChatsFindCallback(TopChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        if (e == null) {
            if (fragment.visible) {
                //replace the cached top chats
                fragment.store.deleteDialoguesForUser("topchats");

                // The list shown is read back from the cache, not taken directly from the query
                // result.
                fragment.store.saveDialogues(list, "topchats");

                //get cached top chats
                List topChats = fragment.store.getDialogues("topchats");


                //inflate dialogue list

                int i = fragment.listView.getFirstVisiblePosition();
                View topView = fragment.listView.getChildAt(0);
                int top = (topView == null) ? 0 : topView.getTop();

                // getListView throws when the fragment has no view, so a result arriving then is
                // logged and not shown.
                try {
                    TopChatsAdapter adapter = new TopChatsAdapter(fragment.getListView().getContext(), topChats);
                    fragment.setListAdapter(adapter);
                    fragment.listView.setSelectionFromTop(i, top);
                } catch (Exception ey) {
                    ey.printStackTrace();
                }
            }

        } else {
            fragment.showToast(fragment.getString(R.string.error));
        }
        // Runs after success, error and hidden-tab results alike, so the spinner never stays on
        // after a reply.
        fragment.stopRefreshing();

    }
}
