/*
 * Click handler for the confirm button of the contact chooser, so each click asks the activity to
 * create the new chat.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

class MultiContactConfirmListener implements View.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactConfirmListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doCreateNewChat();
    }
}
