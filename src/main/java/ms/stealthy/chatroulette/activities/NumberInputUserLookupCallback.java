/*
 * Handles the result of looking up a user by phone number. After progress is hidden, an existing
 * user opens login with false, a "no results" error opens it with true, and other errors show a
 * network message.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import ms.stealthy.chatroulette.R;

class NumberInputUserLookupCallback implements GetCallback<ParseObject> {

    final NumberInputActivity activity;
    final String phoneNumber;

    NumberInputUserLookupCallback(NumberInputActivity activity, String phoneNumber) {

        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        // The fetched object is cast to ParseUser, so the lookup must return user objects.
        handleUserLookup((ParseUser) object, e);
    }

    public void handleUserLookup(ParseUser user, ParseException e) {
        activity.hideProgress();
        if (e == null) {
            // A null user without an error does nothing beyond hiding the progress.
            if (user != null) {
                activity.openLogin(false, phoneNumber);
            }
        } else if (e.getMessage().contains("no results")) {
            // no user with this number exists yet
            activity.openLogin(true, phoneNumber);
        } else {
            activity.showMessage(activity.getString(R.string.network_error));
        }
    }
}
