package ms.stealthy.chatroulette.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import java.util.Random;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.helpers.SendSmsTask;

/**
 * Password screen. A new number first gets a code by SMS and signs up with the code and a
 * password; a known number logs in with its password. Then the main screen opens.
 */
public class LoginActivity extends ActionBarActivity {
    /** Shown while the main screen loads; DialoguesFragment dismisses it. */
    public static ProgressDialog loginDialog;
    private boolean newUser;
    private String number;
    private String code;
    private EditText codeField;
    private EditText passwordField;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        codeField = (EditText) findViewById(R.id.codeField);
        passwordField = (EditText) findViewById(R.id.passwordField);
        messageView = (TextView) findViewById(R.id.message);
        newUser = getIntent().getBooleanExtra("new_user", false);
        number = getIntent().getStringExtra("number");
        setTitle(number);

        if (newUser) {
            code = String.valueOf(1000 + new Random().nextInt(9000));
            new SendSmsTask(getString(R.string.app_name), number, getString(R.string.sms_code, code)).execute();
        } else {
            codeField.setVisibility(View.GONE);
        }
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showMessage(String text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    private void submit() {
        final String password = passwordField.getText().toString();
        if (newUser && !code.equals(codeField.getText().toString().trim())) {
            showMessage(getString(R.string.wrong_code));
            return;
        }
        if (password.isEmpty()) {
            showMessage(getString(R.string.enter_password));
            return;
        }
        loginDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.pleas_wait_check_internet));
        if (newUser) {
            ParseUser user = new ParseUser();
            user.setUsername(number);
            user.setPassword(password);
            user.put("female", false);
            user.put("age", 0);
            // exclusive avatars (88 and up) are never given
            user.put("avatar", 1 + new Random().nextInt(87));
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(ParseException e) {
                    onLoggedIn(password, e);
                }
            });
        } else {
            ParseUser.logInInBackground(number, password, new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    onLoggedIn(password, e);
                }
            });
        }
    }

    /** Keeps the credentials for autologin and opens the main screen. */
    private void onLoggedIn(String password, ParseException e) {
        if (e != null) {
            loginDialog.dismiss();
            showMessage(getString(e.getCode() == ParseException.OBJECT_NOT_FOUND ? R.string.wrong_password : R.string.network_error));
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
        editor.putString("number", number);
        editor.putString("password", password);
        editor.putBoolean("autologin", true);
        editor.commit();
        ChatHelper.initialize(getApplicationContext());
        if (ChatHelper.needsRegistration) {
            new ChatHelper(this).register(getApplicationContext(), number);
        }
        Intent intent = new Intent(this, MainSliderActivity.class);
        intent.putExtra("first_login", newUser);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
