/*
 * Dialog button handler for the contact chooser that cancels the clicked dialog, whatever button
 * index is passed.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class MultiContactCancelListener implements DialogInterface.OnClickListener {

    final MultiContactChooserActivity activity;

    MultiContactCancelListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel also fires any cancel listener set on the dialog.
        dialogInterface.cancel();
    }
}
