/*
 * Shows the current user's address book as a tappable list, opens a new conversation with the
 * chosen contact, and offers an invite dialog for VK or Facebook friends. loadContacts reads
 * contacts from the local ChatDatabase, pairs them into Peer objects and places them in a
 * SingleContactAdapter. Loading starts either in onStart when this tab is current, or in
 * setUserVisibleHint once the view exists. viewReady, set in onViewCreated and cleared in
 * onDestroyView, guards that second path. Small listener classes handle item clicks, the invite
 * button and the dialog buttons, and each calls back into this fragment.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.activities.ConversationActivity;
import ms.stealthy.chatroulette.adapter.SingleContactAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.ChatLog;
import ms.stealthy.chatroulette.model.Peer;

public class ContactPickerFragment extends ListFragment {
    /**
     * Current Parse user, refreshed in onViewCreated and in loadContacts. openConversation reads
     * its username as the founder.
     */
    private ParseUser user;
    private ChatDatabase session;
    /**
     * Null until loadContacts finds an address book, and replaced on each successful load.
     */
    private SingleContactAdapter adapter;
    private View rootView;
    private ListView listView;
    protected ImageView inviteButton;
    /**
     * True only between onViewCreated and onDestroyView, so setUserVisibleHint does not load
     * before the list view exists.
     */
    private boolean viewReady;


    public ContactPickerFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        viewReady = false;
        session = ChatDatabase.getInstance(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept because onViewCreated and showInviteDialog look up child views in it.
        rootView = inflater.inflate(R.layout.activity_single_contact_picker, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewReady = true;
        inviteButton = (ImageView) rootView.findViewById(R.id.invite_friends_button);
        inviteButton.setOnClickListener(new InviteButtonClickListener(this));


        user = ParseUser.getCurrentUser();
        listView = getListView();
        listView.setTextFilterEnabled(true);

        // Without a logged-in user no item listener is set and taps do nothing, since
        // openConversation needs the user's username.
        if (user != null) {
            listView.setOnItemClickListener(new ContactItemClickListener(this));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the new-chat item and shows contact search and new-contact. These items must
        // already be in the menu inflated by the host, because findItem returns null for a missing
        // id.
        menu.findItem(R.id.new_chat).setVisible(false);
        menu.findItem(R.id.contactSearch).setVisible(true);
        menu.findItem(R.id.new_contact).setVisible(true);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }


    /**
     * position indexes the adapter's contact list. The peer's number becomes the "guest" extra and
     * its name the "guestname" extra.
     */
    final void onContactItemClick(AdapterView<?> l, View v, final int position, long id) {
        Peer peer = (Peer) adapter.getContacts().get(position);
        openConversation(peer.getNumber(), peer.getName());
    }


    @Override
    public void onStart() {
        super.onStart();
        // Contacts load on start only when ChatHelper.currentTab is 2; otherwise they wait for
        // setUserVisibleHint.
        if (ChatHelper.currentTab == 2)
            loadContacts();
    }


    public SingleContactAdapter getAdapter() {
        return adapter;
    }


    private void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Reads the address book for the current username and rebuilds the adapter from it. With no
     * user, or no stored address book, it shows an error toast and leaves any earlier adapter in
     * place.
     */
    public void loadContacts() {
        user = ParseUser.getCurrentUser();
        boolean userExists = user != null;
        ChatLog addressBook = null;

        if (userExists) {
            addressBook = session.getAddressBook(user.getUsername());
        }

        if (addressBook != null && userExists) {
            List<Peer> contacts = new ArrayList<>();
            List<String> names = addressBook.getNames();
            List<String> numbers = addressBook.getNumbers();
            // Names and numbers are paired by index, so numbers must be at least as long as
            // names. Example: names [a, b] and numbers [x, y] give Peer(a, x) and Peer(b, y).
            for (int i = 0; i < names.size(); i++) {
                contacts.add(new Peer(names.get(i), numbers.get(i)));
            }

            // getListView needs the fragment's view to exist, which is why loading waits for
            // onStart or for viewReady.
            adapter = new SingleContactAdapter(getListView().getContext(), contacts);
            setListAdapter(adapter);
        }else{
            showToast(getString(R.string.error));
        }
    }


    /**
     * Starts ConversationActivity as a new dialogue, with the current user as founder, so user
     * must be non-null here. FLAG_ACTIVITY_CLEAR_TOP reuses an existing ConversationActivity in
     * the task and closes any activities above it.
     */
    private void openConversation(String guest, String guestName) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("new_dialogue", true);
        intent.putExtra("guestname", guestName);
        intent.putExtra("guest", guest);
        intent.putExtra("founder", user.getUsername());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Runs when this fragment's page visibility changes. Contacts reload every time the page
     * becomes visible, but only once the view exists. ChatHelper is initialized here only while
     * ChatHelper.initialized is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (viewReady) {
                loadContacts();
                if (!ChatHelper.initialized) ChatHelper.initialize(getActivity());
            }
        }
    }

    /**
     * Builds the invite dialog from the invite_friends_menu layout and wires its VK and Facebook
     * buttons to open the matching activities. The negative button uses CancelDialogListener, and
     * a new dialog is built on every call.
     */
    final void showInviteDialog() {
        AlertDialog.Builder inviteDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View menu = inflater.inflate(R.layout.invite_friends_menu, (ViewGroup) rootView.findViewById(R.id.invite_friends_menu_root));
        ImageView vk = (ImageView) menu.findViewById(R.id.vk_button);
        ImageView fb = (ImageView) menu.findViewById(R.id.fb_button);
        vk.setOnClickListener(new VkInviteClickListener(this));
        fb.setOnClickListener(new FbInviteClickListener(this));
        inviteDialog.setTitle(getString(R.string.invite_friends_from));
        inviteDialog.setNegativeButton(getString(R.string.friends_done), new CancelDialogListener(this));
        inviteDialog.setView(menu);
        inviteDialog.show();
    }
}
