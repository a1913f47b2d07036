/*
 * Turns on the top-chats spinner when run from the layout's queue by postRefreshing.
 */
package ms.stealthy.chatroulette.dialogues;

class TopChatsRefreshRunnable implements Runnable {
    final TopChatsFragment fragment;

    TopChatsRefreshRunnable(TopChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
