/*
 * Logout confirmation handler. It ends the server session, lets the activity react, rewrites the
 * stored login preferences and returns to the number input screen.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.parse.ParseUser;

class MainSliderLogoutListener implements DialogInterface.OnClickListener {

    final MainSliderActivity activity;

    MainSliderLogoutListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;
        // log out
        ParseUser.logOut();
        // This is called after logOut, so by then the current user has already been logged out.
        activity.onLoggedOut();
        // reset the stored login
        prefs = activity.getSharedPreferences("prefs", MainSliderActivity.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("alwayslogin", true);
        // The password entry is overwritten with an empty string rather than removed.
        editor.putString("password", "");
        editor.commit();
        // go back to the number input screen
        Intent intent = new Intent(activity, NumberInputActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing number input screen in
        // the task; the extra tells that screen it was reached by logging out.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("just_logged_out", true);
        activity.startActivity(intent);
    }
}
