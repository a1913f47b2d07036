package ms.stealthy.chatroulette.activities;

import android.view.View;

import java.util.List;

import ms.stealthy.chatroulette.model.Peer;

/**
 * Marks every adapter item as connected, then redraws the list once. The unchecked cast assumes
 * getContacts holds only Peers.
 */
class MultiContactSelectAllListener implements View.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactSelectAllListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (Peer peer : (List<Peer>) activity.adapter.getContacts()) {
            peer.setConnected(true);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
