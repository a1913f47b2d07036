/*
 * Passes the VK-linked group query's result to onQueryResult. It sets no loaded flag, so the other
 * four queries decide when the batch ends.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VkQueryCallback implements FindCallback<ParseObject> {
    final DialoguesFragment fragment;

    VkQueryCallback(DialoguesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List list, ParseException e) {
        fragment.onQueryResult(list, e);
    }
}
