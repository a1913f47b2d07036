/*
 * Handles the result of the query for the current user's Block rows started by SettingsFragment:
 * rows that were found are deleted on the server in one batch call, and UnblockDeleteCallback then
 * clears the matching local blocks.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import ms.stealthy.chatroulette.R;

class BlockQueryCallback implements FindCallback<ParseObject> {
    final SettingsFragment fragment;

    BlockQueryCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        if (e == null) {
            // An empty result shows a toast instead of deleting; a failed query shows an error.
            if (!list.isEmpty()) {
                // This callback object is passed along so the delete callback can reach the
                // fragment's session and user.
                ParseObject.deleteAllInBackground(list, new UnblockDeleteCallback(this));
            } else {
                fragment.showToast(fragment.getString(R.string.there_are_no_blocked_privates));
            }
        } else {
            fragment.showToast(fragment.getString(R.string.error));
        }
    }
}
