/*
 * Forwards a view click to UsersActivity.showInviteMenu, holding only a reference to that
 * activity.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Opens the invite menu when clicked.
 */
class UsersRefreshListener implements View.OnClickListener {
    final UsersActivity activity;
    UsersRefreshListener(UsersActivity usersActivity) {
        activity = usersActivity;
    }
    @Override
    public void onClick(View v) {
        activity.showInviteMenu();
    }
}
