/*
 * Lets the user tick contacts from the locally cached address book and then either creates a new
 * group dialogue with them or, when a dialogue id came with the intent, passes them on to update
 * that existing group. onCreate builds one Peer per stored name and number and wires the list and
 * buttons to listener classes that call back into itemClicked, doCreateNewChat and
 * onDialogCancelled. The ticked state lives in each Peer's connected flag. doCreateNewChat gathers
 * those flags into selectedUsers before any server call starts. The open invite menu is kept in
 * inviteDialog so that only one is shown at a time.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.MultiContactAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.ChatLog;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.Peer;

/**
 * Chooses contacts of the address book for a new group named chatname, or, given a dialogueId,
 * for an existing group; friends of other networks can be invited from the menu.
 */
public class MultiContactChooserActivity extends ActionBarActivity {
    MultiContactAdapter adapter;
    String chatName;
    /**
     * Non-null only when adding to an existing group; when null, doCreateNewChat creates a new
     * group named chatName.
     */
    String dialogueId;
    /** The chosen contacts' usernames (their numbers). */
    final List<String> selectedUsers = new ArrayList<>();
    private ParseUser user;
    /**
     * Non-null while the invite menu is showing; onDialogCancelled clears it.
     */
    private AlertDialog inviteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_contact_chooser);
        chatName = getIntent().getStringExtra("chatname");
        dialogueId = getIntent().getStringExtra("dialogueId");
        user = ParseUser.getCurrentUser();
        setTitle(chatName);

        List<Peer> contacts = new ArrayList<>();
        // getAddressBook returns null when nothing is stored for this username, so the list then
        // stays empty rather than failing.
        ChatLog addressBook = ChatDatabase.getInstance(this).getAddressBook(user.getUsername());
        if (addressBook != null) {
            // Names and numbers are parallel lists, so index i of each belongs to the same
            // contact.
            for (int i = 0; i < addressBook.getNames().size(); i++) {
                contacts.add(new Peer((String) addressBook.getNames().get(i), (String) addressBook.getNumbers().get(i)));
            }
        }
        adapter = new MultiContactAdapter(this, contacts);
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MultiContactItemClickListener(this));
        findViewById(R.id.selectAllButton).setOnClickListener(new MultiContactSelectAllListener(this));
        findViewById(R.id.deselectAllButton).setOnClickListener(new MultiContactDeselectAllListener(this));
        findViewById(R.id.confirmButton).setOnClickListener(new MultiContactConfirmListener(this));
    }

    /**
     * Position is looked up in the adapter's filtered contacts, the rows the view shows. Flipping
     * that Peer's connected flag is the whole selection state, and notifyDataSetChanged redraws
     * the rows so the tick follows.
     */
    final void itemClicked(ListView listView, View view, int position, long id) {
        Peer peer = (Peer) adapter.getFilteredContacts().get(position);
        peer.setConnected(!peer.isConnected());
        adapter.notifyDataSetChanged();
    }

    /** Creates the group with the chosen contacts, or adds them to the existing one. */
    final void doCreateNewChat() {
        // Cleared first so a second confirm doesn't append the earlier selection again.
        selectedUsers.clear();
        // Walks getContacts rather than the filtered list that itemClicked indexes.
        for (Object contact : adapter.getContacts()) {
            Peer peer = (Peer) contact;
            if (peer.isConnected()) {
                selectedUsers.add(peer.getNumber());
            }
        }
        // With nothing ticked, only a toast is shown and no server call is made.
        if (selectedUsers.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_atleast_one_contact), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialogueId != null) {
            // The Dialogues row is fetched in the background and handed to
            // MultiContactGroupUpdateCallback, while the screen finishes at once without waiting
            // for it.
            ParseQuery.getQuery("Dialogues").getInBackground(dialogueId, new MultiContactGroupUpdateCallback(this));
            finish();
            return;
        }
        // The current user comes first, then the chosen numbers, so two ticked contacts give three
        // members.
        List<String> members = new ArrayList<>();
        members.add(user.getUsername());
        members.addAll(selectedUsers);
        final ParseObject group = ChatHelper.newDialogue(this, "group", chatName, members);
        group.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // Following the argument order that ChatDatabase uses for Dialogue, this
                    // passes the new objectId, the user as sender, "group" as recipient, "[none]"
                    // as last message, chatName as title, founderName as preview and now for both
                    // times. finish then closes the chooser behind the opened dialogue.
                    ChatHelper.openDialogue(new Dialogue(group.getObjectId(), user.getUsername(), "group", "[none]",
                            chatName, false, false, new Date(), group.getString("founderName"), new Date(), 0),
                            MultiContactChooserActivity.this, true);
                    finish();
                } else {
                    // On failure the screen stays open with the ticks kept, so confirming again
                    // retries.
                    Toast.makeText(MultiContactChooserActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multi_contact, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A non-null inviteDialog means the menu is already open, so a second tap falls through to
        // the default handling instead of stacking another dialog.
        if (item.getItemId() == R.id.invite && inviteDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.invite_friends_menu, null);
            view.findViewById(R.id.vk_button).setOnClickListener(new MultiContactVkFriendsListener(this));
            view.findViewById(R.id.fb_button).setOnClickListener(new MultiContactFbFriendsListener(this));
            inviteDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.invite_friends_from)).setView(view)
                    .setNegativeButton(getString(R.string.friends_done), new MultiContactCancelListener(this))
                    .setOnCancelListener(new MultiContactDismissListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The invite menu is closed; the menu item may open it again. */
    final void onDialogCancelled() {
        // Must run whenever the invite dialog closes, or the menu item can never open it again.
        inviteDialog = null;
    }
}
