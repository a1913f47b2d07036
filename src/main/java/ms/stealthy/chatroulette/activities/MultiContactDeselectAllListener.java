/*
 * Clears the selection in the contact chooser by marking each adapter item as not connected.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.List;

import ms.stealthy.chatroulette.model.Peer;

class MultiContactDeselectAllListener implements View.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactDeselectAllListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The unchecked cast requires getContacts to hold only Peer items.
        for (Peer peer : (List<Peer>) activity.adapter.getContacts()) {
            peer.setConnected(false);
        }
        // A single notifyDataSetChanged after the loop redraws the list once, not once per item.
        activity.adapter.notifyDataSetChanged();
    }
}
