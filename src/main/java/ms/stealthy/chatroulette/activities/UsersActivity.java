/*
 * Lists the other people who wrote in one dialogue and opens a new temporary conversation with the
 * person tapped. onCreate reads up to 100 messages of the "dialogueId" extra from ChatDatabase and
 * keeps the first message from each distinct author other than the signed-in user. The list
 * adapter shows those messages. The invite button opens a dialog with two invite buttons, each
 * with its own listener class.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.UserProfileAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.model.Message;

public class UsersActivity extends ActionBarActivity {

    protected ListView usersListView;
    protected ImageView inviteButton;
    String dialogueId;
    String chatName;
    /**
     * Parallel lists: usernames tracks authors already seen, and users holds the first message
     * from each author, in the same order.
     */
    private List usernames, users;
    private ParseUser currentUser;
    private ChatDatabase databaseHelper;

    final void showInviteMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.invite_friends_menu, (ViewGroup) findViewById(R.id.invite_friends_menu_root));
        ImageView vkButton = (ImageView) view.findViewById(R.id.vk_button);
        ImageView fbButton = (ImageView) view.findViewById(R.id.fb_button);

        vkButton.setOnClickListener(new UsersInviteVkListener(this));

        fbButton.setOnClickListener(new UsersInviteFbListener(this));

        builder.setTitle(getString(R.string.invite_friends_from));
        builder.setNegativeButton(getString(R.string.friends_done), new UsersCancelDialogListener(UsersActivity.this));

        builder.setView(view);
        builder.show();
    }

    private void openConversation(String username, String title) {

        // Extras mark the conversation as new and temporary, with the signed-in user as founder
        // and the tapped author as guest.
        Intent intent = new Intent(this, ConversationActivity.class);

        intent.putExtra("new_dialogue", true);
        intent.putExtra("guestname", title);
        intent.putExtra("temp_dialogue", true);
        intent.putExtra("guest", username);
        intent.putExtra("founder", currentUser.getUsername());
        // With CLEAR_TOP, an existing ConversationActivity in the task is reused and the
        // activities above it are closed, and finish removes this list too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        finish();

    }

    /**
     * Uses the message author as the guest and the message body as the name. A body longer than 13
     * characters is cut to its first 12: a 14-character body gives 12 characters, while a
     * 13-character body is kept whole.
     */
    final void openChat(Message message) {
        String username = message.getAuthor();
        String chatName = message.getBody();

        if (chatName.length() > 13) {
            chatName = chatName.substring(0, 12);
        }
        String title = "Chatwith: " + chatName;
        openConversation(username, title);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slides back the opposite way to the transition used when opening a conversation.
        overridePendingTransition(R.animator.enter_from_left, R.animator.exit_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        usersListView = (ListView) findViewById(android.R.id.list);
        inviteButton = (ImageView) findViewById(R.id.invite_friends_button);

        dialogueId = getIntent().getStringExtra("dialogueId");
        chatName = getIntent().getStringExtra("chatname");

        currentUser = ParseUser.getCurrentUser();
        databaseHelper = ChatDatabase.getInstance(this);
        // Messages are read only once, in onCreate, so the list does not update while it is open.
        List<Message> messages = databaseHelper.getMessages(dialogueId, 100);
        usernames = new ArrayList();
        users = new ArrayList();

        for (Message message : messages) {
            String username = message.getAuthor();

            // Skip duplicate usernames and the current user
            if (!usernames.contains(username) && !username.equals(currentUser.getUsername())) {
                usernames.add(username);
                users.add(message);
            }
        }

        UserProfileAdapter adapter = new UserProfileAdapter(usersListView.getContext(), users);
        usersListView.setAdapter(adapter);
        usersListView.setOnItemClickListener(new UsersItemClickListener(this));
        inviteButton.setOnClickListener(new UsersRefreshListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_users, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
