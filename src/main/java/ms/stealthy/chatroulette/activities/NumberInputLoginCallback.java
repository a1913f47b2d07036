package ms.stealthy.chatroulette.activities;

import android.content.SharedPreferences;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatHelper;

/**
 * Result of the login attempt. Success prepares chat and registration, then opens the main screen;
 * rejected credentials are cleared, and any other failure is shown.
 */
class NumberInputLoginCallback implements LogInCallback {

    final NumberInputActivity activity;

    NumberInputLoginCallback(NumberInputActivity activity) {

        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {

        if (e == null) {
            // Initialization runs before needsRegistration is read below.
            ChatHelper.initialize(activity.getApplicationContext());
            activity.user = user;
            if (ChatHelper.needsRegistration) {
                activity.userHelper.register(activity.getApplicationContext(), activity.user.getUsername());
            }
            activity.openMainScreen();
        } else if (e.getMessage().equals("invalid login parameters")) {
            // stored credentials are no longer valid: drop them
            activity.showMessage(activity.getString(R.string.error));
            ParseUser.logOut();
            activity.onLoggedOut();
            SharedPreferences prefs = activity.getSharedPreferences("prefs",
                    NumberInputActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // autologin is switched off and the password blanked, so the rejected credentials are
            // not reused automatically.
            editor.putBoolean("autologin", false);
            editor.putString("password", "");
            editor.commit();
            activity.resetLogin();
        } else {
            // any other failure, such as no network, keeps the stored login and offers a retry
            activity.showMessage(activity.getString(R.string.error));
        }
    }
}
