/*
 * These Robolectric tests drive sign-in from NumberInputActivity through LoginActivity to
 * MainSliderActivity. The first screen hands the phone number and a "new_user" flag to the second
 * in an Intent, and each test builds the next activity from the Intent it captured. Steps that
 * wait on the backend are polled with TestSupport.waitFor. The autologin tests write the "prefs"
 * SharedPreferences before building NumberInputActivity, because the activity acts on the stored
 * login without any click. Every test after the first signs a fresh number up and then logs out,
 * so it starts signed out with a known account.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestSupport;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.helpers.ChatHelper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Takes the next started Intent from the shadow and fails the test if there is none.
     * getNextStartedActivity consumes the Intent, while the waits only peek, so the Intent is
     * still queued when this runs.
     */
    private static Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void newNumberGetsACodeBySmsAndSignsUp() throws Exception {
        // Submitting before anything is typed must only show the enter_number prompt.
        NumberInputActivity start = Robolectric.buildActivity(NumberInputActivity.class).setup().get();
        start.findViewById(R.id.submitButton).performClick();
        assertEquals(start.getString(R.string.enter_number), ((TextView) start.findViewById(R.id.message)).getText());

        // Clicking the name field opens a dialog whose view is the country ListView. The row
        // clicked is Latvia's index in country_names, so this relies on the rows following that
        // array's order.
        start.nameField.performClick();
        ListView countries = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        int latvia = Arrays.asList(start.getResources().getStringArray(R.array.country_names)).indexOf("Latvia");
        countries.performItemClick(null, latvia, 0);
        // Choosing a row fills in both the dialling code and the country name.
        assertEquals("+371", start.codeField.getText().toString());
        assertEquals("Latvia", start.nameField.getText().toString());

        // Drops the leading "+1" (the second test shows newNumber starts with it), so the same
        // digits become a Latvian number, "+371" followed by them.
        String number = TestSupport.newNumber().substring(2);
        ((EditText) start.findViewById(R.id.numberField)).setText(number);
        start.findViewById(R.id.submitButton).performClick();
        // Only peeks, so next() can still take the Intent afterwards.
        TestSupport.waitFor("the login screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent login = next(start);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // An unregistered number must arrive at LoginActivity flagged as a new user.
        assertTrue(login.getBooleanExtra("new_user", false));
        String phone = login.getStringExtra("number");
        assertEquals("+371" + number, phone);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The code is read back from the stored Sms row addressed to this phone instead of from a
        // real SMS.
        ParseQuery<ParseObject> sms = ParseQuery.getQuery("Sms").whereEqualTo("recipient", phone);
        // count() can throw while the row is not yet queryable, and that counts as not there yet.
        TestSupport.waitFor("the SMS", () -> { try { return sms.count() == 1; } catch (Exception e) { return false; } });
        // Keeps only the digits of the message text, which are taken as the code.
        String code = sms.getFirst().getString("message").replaceAll("[^0-9]", "");
        ((EditText) activity.findViewById(R.id.passwordField)).setText("pw");
        ((EditText) activity.findViewById(R.id.codeField)).setText("x" + code);
        // The "x" prefix makes the code wrong. The refusal is asserted right after the click with
        // no wait, so the code check is expected to answer at once.
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals(activity.getString(R.string.wrong_code), ((TextView) activity.findViewById(R.id.message)).getText());

        ((EditText) activity.findViewById(R.id.codeField)).setText(code);
        // With the right code the user is signed up. The username is the full phone number, and
        // number, password and autologin are stored in "prefs".
        activity.findViewById(R.id.loginButton).performClick();
        TestSupport.waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainSliderActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(phone, ParseUser.getCurrentUser().getUsername());
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        assertEquals(phone, prefs.getString("number", null));
        assertEquals("pw", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("autologin", false));
    }

    @Test
    public void knownNumberLogsInWithItsPassword() throws Exception {
        String number = TestSupport.newNumber();
        TestSupport.signUp(number);
        ParseUser.logOut();
        NumberInputActivity start = Robolectric.buildActivity(NumberInputActivity.class).setup().get();
        // Typed straight into the code field, bypassing the country dialog.
        start.codeField.setText("+1");
        ((EditText) start.findViewById(R.id.numberField)).setText(number.substring(2));
        start.findViewById(R.id.submitButton).performClick();
        TestSupport.waitFor("the login screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent intent = next(start);
        // The default here is true, so the test passes only if "new_user" was explicitly sent as
        // false.
        assertFalse(intent.getBooleanExtra("new_user", true));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // A known number needs no SMS code, so that field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.codeField).getVisibility());
        ((EditText) activity.findViewById(R.id.passwordField)).setText("wrong");
        activity.findViewById(R.id.loginButton).performClick();
        // Unlike the wrong code, the wrong password is only known after a round trip, hence the
        // wait for the message.
        TestSupport.waitFor("the refusal", () -> ((TextView) activity.findViewById(R.id.message)).length() > 0);
        assertEquals(activity.getString(R.string.wrong_password), ((TextView) activity.findViewById(R.id.message)).getText());

        ((EditText) activity.findViewById(R.id.passwordField)).setText(TestSupport.PASSWORD);
        activity.findViewById(R.id.loginButton).performClick();
        TestSupport.waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainSliderActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(number, ParseUser.getCurrentUser().getUsername());
    }

    /**
     * Writes the three keys a successful sign-up leaves behind. It uses commit so they are stored
     * before the activity is built, and returns prefs so callers can check later changes.
     */
    private static SharedPreferences storeLogin(String number, String password) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("number", number).putString("password", password).putBoolean("autologin", true).commit();
        return prefs;
    }

    @Test
    public void autologinRegistersTheInstallationAndOpensTheMainScreen() throws Exception {
        String number = TestSupport.newNumber();
        TestSupport.signUp(number);
        ParseUser.logOut();
        storeLogin(number, TestSupport.PASSWORD);
        NumberInputActivity start = Robolectric.buildActivity(NumberInputActivity.class).setup().get();
        // No click is made: the stored login alone must lead to the main screen.
        TestSupport.waitFor("the main screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainSliderActivity.class.getName(), next(start).getComponent().getClassName());
        // NumberInputActivity finishes itself, so Back does not return to the sign-in form.
        assertTrue(start.isFinishing());
        // Autologin must tie the current Parse installation to the user through its "user" field.
        assertEquals(number, ParseInstallation.getCurrentInstallation().getString("user"));
        assertTrue(ChatHelper.initialized);
    }

    @Test
    public void refusedStoredPasswordIsDroppedAndTheFormReset() throws Exception {
        String number = TestSupport.newNumber();
        TestSupport.signUp(number);
        ParseUser.logOut();
        // The stored password no longer matches the account, so autologin is refused.
        SharedPreferences prefs = storeLogin(number, "changed elsewhere");
        NumberInputActivity start = Robolectric.buildActivity(NumberInputActivity.class).setup().get();
        TextView message = (TextView) start.findViewById(R.id.message);
        // The refusal is detected by the message becoming visible.
        TestSupport.waitFor("the refusal", () -> message.getVisibility() == View.VISIBLE);
        assertEquals(start.getString(R.string.error), message.getText());
        // After a refusal, autologin is switched off and the password is overwritten with ""
        // rather than removed, since a null default would tell the two apart.
        assertFalse(prefs.getBoolean("autologin", true));
        assertEquals("", prefs.getString("password", null));
        // Nobody is left signed in and no screen is opened, and the form can be submitted again.
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.findViewById(R.id.submitButton).isEnabled());
    }

    @Test
    public void autologinWithoutANetworkShowsTheErrorAndKeepsTheLogin() throws Exception {
        String number = TestSupport.newNumber();
        TestSupport.signUp(number);
        ParseUser.logOut();
        SharedPreferences prefs = storeLogin(number, TestSupport.PASSWORD);
        // From here the autologin request cannot reach the backend.
        ParseTestSupport.offline();
        NumberInputActivity start = Robolectric.buildActivity(NumberInputActivity.class).setup().get();
        // The retry button appearing marks a network failure, which is handled differently from a
        // refusal.
        TestSupport.waitFor("the retry button", () -> start.findViewById(R.id.retryButton).getVisibility() == View.VISIBLE);
        assertEquals(start.getString(R.string.error), ((TextView) start.findViewById(R.id.message)).getText());
        assertTrue(start.findViewById(R.id.submitButton).isEnabled());
        // Unlike the refused case, the stored password is kept so a retry can use it.
        assertEquals(TestSupport.PASSWORD, prefs.getString("password", null));
    }
}
