/*
 * Click handler on the number input screen that triggers the activity's onAlternativeAction.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

class NumberInputAltListener implements View.OnClickListener {

    final NumberInputActivity activity;

    NumberInputAltListener(NumberInputActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAlternativeAction();
    }
}
