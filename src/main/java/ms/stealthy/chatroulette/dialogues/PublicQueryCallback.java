/*
 * Completion handler for the public-dialogues query. It sets publicLoaded first, because
 * onQueryResult ends the batch only once all four flags are true.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PublicQueryCallback implements FindCallback<ParseObject> {
    final DialoguesFragment fragment;

    PublicQueryCallback(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        fragment.publicLoaded = true;
        fragment.onQueryResult(list, e);
    }
}
