/*
 * Dialog confirm handler that passes the text typed into the given field to the activity's
 * submitText.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;
import android.widget.EditText;

class MainSliderTextSubmitListener implements DialogInterface.OnClickListener {

    final MainSliderActivity activity;
    final EditText textField;

    MainSliderTextSubmitListener(MainSliderActivity activity, EditText textField) {

        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is read at click time, so the latest text is submitted, which may be an empty
        // string.
        activity.submitText(textField.getText().toString());
    }
}
