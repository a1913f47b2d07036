package ms.stealthy.chatroulette.activities;

import android.view.View;

/**
 * Reloads the user list through refreshUsers when clicked.
 */
class UsersRefreshListener implements View.OnClickListener {
    final UsersActivity activity;
    UsersRefreshListener(UsersActivity usersActivity) {
        activity = usersActivity;
    }
    @Override
    public void onClick(View v) {
        activity.refreshUsers();
    }
}
