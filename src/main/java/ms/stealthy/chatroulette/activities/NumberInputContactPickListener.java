/*
 * List item handler for the country picker dialog. The tapped Country fills the code and name
 * fields, then the dialog is hidden.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ms.stealthy.chatroulette.model.Country;

class NumberInputContactPickListener implements AdapterView.OnItemClickListener {

    final NumberInputActivity activity;
    final ListView listView;
    final AlertDialog dialog;

    NumberInputContactPickListener(NumberInputActivity activity, ListView listView,
                                    AlertDialog dialog) {

        this.activity = activity;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the stored list view by position, so this listener must be
        // attached to that list and its items must be Country objects.
        Country country = (Country) listView.getItemAtPosition(position);
        activity.codeField.setText(country.getCode());
        activity.nameField.setText(country.getName());
        // hide keeps the dialog so it can be shown again.
        dialog.hide();
    }
}
