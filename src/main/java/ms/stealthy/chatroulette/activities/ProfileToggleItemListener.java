/*
 * Item click handler for the language list on the profile screen, so each tap flips the tapped
 * Option's enabled state.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;
import android.widget.AdapterView;

import ms.stealthy.chatroulette.model.Option;

class ProfileToggleItemListener implements AdapterView.OnItemClickListener {

    final Profile profile;

    ProfileToggleItemListener(Profile profile) {

        this.profile = profile;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // get item from adapter
        final Option opt = (Option) profile.languageAdapter.getItem(position);
        // toggle the option and refresh the adapter
        opt.setEnabled(!opt.isEnabled());
        // Notifying the adapter redraws the rows so the new state shows. The item comes from
        // languageAdapter, so position must index into it.
        profile.languageAdapter.notifyDataSetChanged();
    }
}
