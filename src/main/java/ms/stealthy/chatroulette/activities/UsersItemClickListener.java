package ms.stealthy.chatroulette.activities;

import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.model.Message;

class UsersItemClickListener implements AdapterView.OnItemClickListener {
    final UsersActivity activity;
    UsersItemClickListener(UsersActivity usersActivity) {
        this.activity = usersActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items in usersListView are Message objects; any other item type throws ClassCastException
        // here.
        activity.openChat((Message) activity.usersListView.getItemAtPosition(position));
    }
}
