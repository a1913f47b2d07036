/*
 * Completion handler for the group query matched on groupUsers. It sets groupLoaded first, so
 * onQueryResult can tell when all four flagged queries are done.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class GroupQueryCallback implements FindCallback<ParseObject> {
    final DialoguesFragment fragment;

    GroupQueryCallback(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        fragment.groupLoaded = true;
        fragment.onQueryResult(list, e);
    }
}
