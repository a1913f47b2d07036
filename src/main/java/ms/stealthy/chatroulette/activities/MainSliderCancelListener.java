/*
 * Dialog button handler for the main slider screen that cancels the clicked dialog, whatever
 * button index is passed.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class MainSliderCancelListener implements DialogInterface.OnClickListener {

    final MainSliderActivity activity;

    MainSliderCancelListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
