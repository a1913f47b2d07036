/*
 * Cancel handler for a main slider dialog that does nothing, so cancelling the dialog triggers no
 * further action.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class MainSliderCancelNoOpListener implements DialogInterface.OnCancelListener {

    final MainSliderActivity activity;

    MainSliderCancelNoOpListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
