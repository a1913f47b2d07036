/*
 * Reads a country code and a phone number, joins them into a "+code digits" username and queries
 * Parse's _User table for it; NumberInputUserLookupCallback goes on from the result, and openLogin
 * passes on whether the number is new. Countries come from two parallel string arrays,
 * country_names and country_codes, matched by index both for the default choice and in the chooser
 * dialog. The screen's state moves between showProgress, hideProgress and showMessage, which the
 * listener and callback classes reach through the activity they are given. When autologin is
 * stored and alwayslogin is not, onCreate logs in at once with the stored number and password
 * through NumberInputLoginCallback.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.CountryAdapter;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Country;

/**
 * Start screen: the phone number with its country code. A known number goes on to log in, a new
 * one to sign up; with autologin the stored number and password log in at once.
 */
public class NumberInputActivity extends ActionBarActivity {
    EditText codeField;
    TextView nameField;
    private EditText numberField;
    private TextView messageView;
    private Button submitButton;
    private Button retryButton;
    private ProgressBar progress;
    ParseUser user;
    ChatHelper userHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_input);
        codeField = (EditText) findViewById(R.id.codeField);
        nameField = (TextView) findViewById(R.id.nameField);
        numberField = (EditText) findViewById(R.id.numberField);
        messageView = (TextView) findViewById(R.id.message);
        submitButton = (Button) findViewById(R.id.submitButton);
        retryButton = (Button) findViewById(R.id.retryButton);
        progress = (ProgressBar) findViewById(R.id.progress);
        userHelper = new ChatHelper(this);

        submitButton.setOnClickListener(new NumberInputSubmitListener(this));
        retryButton.setOnClickListener(new NumberInputRetryListener(this));
        nameField.setOnClickListener(new NumberInputAltListener(this));

        // the device's country is chosen until the user picks another
        int index = Arrays.asList(getResources().getStringArray(R.array.country_names)).indexOf(ChatHelper.country);
        // indexOf gives -1 when ChatHelper.country is not one of the names, and the fields then
        // keep their layout contents.
        if (index >= 0) {
            nameField.setText(ChatHelper.country);
            // The same index works in both arrays because they are parallel.
            codeField.setText(getResources().getStringArray(R.array.country_codes)[index]);
        }

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        String password = prefs.getString("password", "");
        // All three must hold: autologin on, alwayslogin off and a non-empty stored password. The
        // number defaults to empty when none is stored.
        if (prefs.getBoolean("autologin", false) && !prefs.getBoolean("alwayslogin", false) && !password.isEmpty()) {
            // The progress state comes first, so submit stays disabled while the background login
            // runs.
            showProgress();
            ParseUser.logInInBackground(prefs.getString("number", ""), password, new NumberInputLoginCallback(this));
        }
    }

    /**
     * Also hides any earlier message and the retry button, so a new attempt starts without the old
     * error.
     */
    private void showProgress() {
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Restores only the submit button and the spinner. The message and retry button stay as they
     * are, which lets showMessage set them afterwards.
     */
    final void hideProgress() {
        submitButton.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    /** Shows the text with a retry button below it. */
    final void showMessage(String text) {
        // Ends any progress first so the message never shows next to a spinning bar.
        hideProgress();
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    final void onLoggedOut() {
        user = null;
    }

    /** Empties the number field for a new attempt. */
    final void resetLogin() {
        numberField.setText("");
        hideProgress();
    }

    /** Opens the country chooser. */
    final void onAlternativeAction() {
        // The two arrays must have the same length; each Country pairs the name and code at one
        // index.
        String[] names = getResources().getStringArray(R.array.country_names);
        String[] codes = getResources().getStringArray(R.array.country_codes);
        List<Country> countries = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            countries.add(new Country(names[i], codes[i]));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new CountryAdapter(this, countries));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.choose_country))
                .setView(listView).create();
        // The dialog is passed in so the listener can close it.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new NumberInputDismissListener(this, dialog));
        // The pick listener gets the list and the dialog so it can read the chosen row and then
        // close the chooser.
        listView.setOnItemClickListener(new NumberInputContactPickListener(this, listView, dialog));
        dialog.show();
    }

    /** Looks the full number up among the users; NumberInputUserLookupCallback goes on. */
    final void submitNumber() {
        // Every non-digit is stripped, so "555-12 34" becomes "5551234".
        String number = numberField.getText().toString().replaceAll("[^0-9]", "");
        String code = codeField.getText().toString().trim();
        if (number.isEmpty() || code.isEmpty()) {
            showMessage(getString(R.string.enter_number));
            return;
        }
        // A "+" is added only when missing: code "1" with number "5551234" gives "+15551234", and
        // code "+1" gives the same.
        String phoneNumber = (code.startsWith("+") ? code : "+" + code) + number;
        // Kept in the static ChatHelper.country, so the next onCreate preselects this country.
        ChatHelper.country = nameField.getText().toString();
        showProgress();
        // The username is the full phone number, so one row found means a known user; the callback
        // gets phoneNumber to pass on to openLogin.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("username", phoneNumber);
        query.getFirstInBackground(new NumberInputUserLookupCallback(this, phoneNumber));
    }

    /** Opens the login screen: a new user gets a code by SMS to sign up, a known one his password. */
    final void openLogin(boolean newUser, String phoneNumber) {
        // LoginActivity reads the extras "new_user" and "number".
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("new_user", newUser);
        intent.putExtra("number", phoneNumber);
        startActivity(intent);
    }

    final void openMainScreen() {
        startActivity(new Intent(this, MainSliderActivity.class));
        // finish keeps Back from returning to the number screen.
        finish();
    }
}
