/*
 * Sets the fragment's refreshLayout to the refreshing state when run. It only turns the indicator
 * on.
 */
package ms.stealthy.chatroulette.dialogues;

class RefreshRunnable implements Runnable {
    final DialoguesFragment fragment;

    RefreshRunnable(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
