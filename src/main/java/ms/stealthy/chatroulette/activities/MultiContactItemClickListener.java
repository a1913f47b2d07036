/*
 * Item click handler for the contact list that forwards each click to the activity's itemClicked.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MultiContactItemClickListener implements AdapterView.OnItemClickListener {

    final MultiContactChooserActivity activity;

    MultiContactItemClickListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the listener to be attached to a ListView; any other AdapterView throws a
        // ClassCastException here.
        activity.itemClicked((ListView) parent, view, position, id);
    }
}
