package ms.stealthy.chatroulette.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import ms.stealthy.chatroulette.R;

/**
 * Invites Facebook friends: hands the invite, naming the group for the group flows, to the
 * Facebook app as a share, then closes: RESULT_OK when the share was handed on, RESULT_CANCELED
 * when it could not start.
 */
public class FBActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatName = getIntent().getStringExtra("chatname");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setPackage("com.facebook.katana");
        share.putExtra(Intent.EXTRA_TEXT, chatName != null
                ? getString(R.string.invite_to_group) + " " + chatName : getString(R.string.invite_text));
        try {
            startActivity(share);
            setResult(RESULT_OK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.no_facebook), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
