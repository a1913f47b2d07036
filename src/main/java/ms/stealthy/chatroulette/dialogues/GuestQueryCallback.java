/*
 * Completion handler for the query of dialogues where the user is the guest. It sets guestLoaded
 * before onQueryResult checks whether the batch has finished.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class GuestQueryCallback implements FindCallback<ParseObject> {
    final DialoguesFragment fragment;

    GuestQueryCallback(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        fragment.guestLoaded = true;
        fragment.onQueryResult(list, e);
    }
}
