/*
 * Runs after the server deletes the user's Block rows. Only on success does it clear the local
 * blocks for the same username, so local blocks stay if the server deletion fails.
 */
package ms.stealthy.chatroulette.dialogues;

import com.parse.DeleteCallback;
import com.parse.ParseException;

class UnblockDeleteCallback implements DeleteCallback {
    final BlockQueryCallback queryCallback;

    UnblockDeleteCallback(BlockQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            queryCallback.fragment.session.deleteBlocksForUser(queryCallback.fragment.user.getUsername());
        }
    }
}
