/*
 * Cancel handler for a contact chooser dialog that forwards the cancel to the activity's
 * onDialogCancelled.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class MultiContactDismissListener implements DialogInterface.OnCancelListener {

    final MultiContactChooserActivity activity;

    MultiContactDismissListener(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onDialogCancelled();
    }
}
