/*
 * Forwards a tap on a message row's avatar to the owning MessageAdapter's openProfile, passing the
 * Message captured when the listener was made.
 */
package ms.stealthy.chatroulette.adapter;

import android.view.View;

import ms.stealthy.chatroulette.model.Message;

class AvatarClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final Message message;

    AvatarClickListener(MessageAdapter messageAdapter, Message message) {
        this.adapter = messageAdapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openProfile(message);
    }
}
