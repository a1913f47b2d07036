/*
 * Submit button handler that sends the entered phone number through the activity's submitNumber.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

class NumberInputSubmitListener implements View.OnClickListener {

    final NumberInputActivity activity;

    NumberInputSubmitListener(NumberInputActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitNumber();
    }
}
