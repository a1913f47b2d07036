/*
 * Completion handler for the query of dialogues the user founded. It marks that source loaded
 * before handing the result or error to onQueryResult, which checks the flags.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class FounderQueryCallback implements FindCallback<ParseObject> {
    final DialoguesFragment fragment;

    FounderQueryCallback(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        fragment.founderLoaded = true;
        fragment.onQueryResult(list, e);
    }
}
