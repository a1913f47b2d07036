package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKApiUserFull;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.FriendPickerAdapter;
import ms.stealthy.chatroulette.model.TrimmedText;

/**
 * Invites VK friends: signs in to VK, keeps the user's VK id, lists his friends and sends each
 * chosen one a request; for a group (dialogueId) their ids are stored in its VKusers.
 */
public class VKFriendsActivity extends ActionBarActivity {
    ProgressDialog progressDialog;
    int invitedCount;
    final List<String> invitedUserIds = new ArrayList<>();
    private String dialogueId;
    private String chatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vk_friends);
        dialogueId = getIntent().getStringExtra("dialogueId");
        chatName = getIntent().getStringExtra("chatname");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setOnCancelListener(new VKFriendsCancelListener(this));
        progressDialog.setOnKeyListener(new VKFriendsBackKeyListener(this));
        showProgress(1);
        VKSdk.login(this, new VKFriendsLoginListener(this));
    }

    /** Shows the progress dialog while count is above 0, else closes it. */
    final void showProgress(int count) {
        if (count > 0) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    final void showAlert(String text) {
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(getString(R.string.ok), null).show();
    }

    final void startInvite() {
        new VKRequest("users.get", VKParameters.from()).executeWithListener(new VKFriendsUserCallback(this));
    }

    /** Greets the signed-in VK user and keeps his VK id on his _User row and in prefs. */
    final void showMessage(VKApiUserFull vkUser) {
        Toast.makeText(this, getString(R.string.vk_logged_in_as) + " " + vkUser, Toast.LENGTH_SHORT).show();
        ParseUser.getCurrentUser().fetchInBackground(new VKFriendsIdSaveCallback(this, String.valueOf(vkUser.getId())));
    }

    final void loadFriends() {
        // VKFriendsListCallback closes the dialog with cancel(), which must not close the screen
        progressDialog.setOnCancelListener(null);
        new VKRequest("friends.get", VKParameters.from("fields", "first_name,last_name")).executeWithListener(new VKFriendsListCallback(this));
    }

    final void showFriends(List<TrimmedText> friends) {
        FriendPickerAdapter adapter = new FriendPickerAdapter(this, friends);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new VKFriendsItemToggleListener(this, adapter));
        findViewById(R.id.selectAllButton).setOnClickListener(new VKFriendsSelectAllListener(this, adapter));
        findViewById(R.id.deselectAllButton).setOnClickListener(new VKFriendsDeselectAllListener(this, adapter));
        findViewById(R.id.inviteButton).setOnClickListener(new VKFriendsInviteClickListener(this, adapter));
    }

    /**
     * Sends each friend a request. For a group, the answers are counted and saveMembers follows
     * the last one; otherwise the screen closes once they are sent.
     */
    final void requestAdd(List<TrimmedText> friends) {
        invitedCount = 0;
        invitedUserIds.clear();
        String text = chatName != null ? getString(R.string.invite_to_group) + " " + chatName : getString(R.string.invite_text);
        for (TrimmedText friend : friends) {
            invitedUserIds.add(friend.getLabel());
            VKRequest.VKRequestListener listener = dialogueId != null ? new VKFriendsCountCallback(this, friends.size()) : new VKFriendsRequestListener(this);
            new VKRequest("apps.sendRequest", VKParameters.from("user_id", friend.getLabel(), "text", text, "type", "invite"))
                    .executeWithListener(listener);
        }
        if (dialogueId == null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Stores the invited VK ids in the group's VKusers, so they find it once they sign up. */
    final void saveMembers(int count) {
        ParseQuery.getQuery("Dialogues").getInBackground(dialogueId, new VKFriendsSaveCallback(this));
        Toast.makeText(this, getString(R.string.friends_invited) + " " + count, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
