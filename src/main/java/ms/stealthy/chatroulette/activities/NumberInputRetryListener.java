/*
 * Retry button handler that submits the phone number again, the same action as the submit button.
 */
package ms.stealthy.chatroulette.activities;

import android.view.View;

class NumberInputRetryListener implements View.OnClickListener {

    final NumberInputActivity activity;

    NumberInputRetryListener(NumberInputActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNumber();
    }
}
