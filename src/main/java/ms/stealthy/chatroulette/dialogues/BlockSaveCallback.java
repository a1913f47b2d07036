/*
 * Runs after a block record is saved on the server. On success it tells the user, records the
 * block locally as a pair of the current username and the blocked user, and refreshes the dialogue
 * list. On failure only a network error toast appears.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.ParseException;
import com.parse.SaveCallback;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.NamePair;

class BlockSaveCallback implements SaveCallback {
    final DialoguesFragment fragment;
    final String blockedUser;

    BlockSaveCallback(DialoguesFragment fragment, String blockedUser) {
        this.fragment = fragment;
        this.blockedUser = blockedUser;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            fragment.showToast(fragment.getString(R.string.dialogue_blocked));
            NamePair pair = new NamePair(fragment.user.getUsername(), blockedUser);
            fragment.store.addBlock(pair);
            fragment.refresh();
        } else {
            fragment.showToast(fragment.getString(R.string.network_error));
        }
    }
}
