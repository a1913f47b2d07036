/*
 * Shows popular group chats: groups with more than five messages, in the user's languages, that
 * the user has not joined. Cached rows stored under the "topchats" key are painted first, then one
 * background query refreshes them through TopChatsFindCallback. Loading starts when the tab
 * becomes visible or on swipe, and hiding the tab cancels the query in flight. Taps go through
 * TopChatsItemClickListener, which checks the age tags in the title.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.TopChatsAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;

public class TopChatsFragment extends ListFragment {

    private List topChats;
    ChatDatabase store;
    ParseUser user;
    protected ListView listView;
    SwipeRefreshLayout refreshLayout;
    private View rootView;
    /**
     * Profile age from the local store; it is read again on each tap before the age checks.
     */
    int userAge;
    /**
     * Key under which top chats are cached in the dialogue store, used where other callers pass a
     * username.
     */
    private final String category = "topchats";
    private boolean viewCreated;
    /**
     * The latest top-chats query, kept for cancelling; it is null until the first load.
     */
    private ParseQuery currentQuery;
    /**
     * TopChatsFindCallback reads this to skip results that arrive after the tab is hidden.
     */
    boolean visible;
    private List languages;
    /**
     * False for the first repaint after the tab is shown, so that repaint starts at the top.
     */
    private boolean listRestored;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        viewCreated = false;


        //setup database connection
        store = ChatDatabase.getInstance(getActivity());
        user = ParseUser.getCurrentUser();

    }
    /**
     * On this tab the new-chat action is hidden and the create-group action is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem addChat = menu.findItem(R.id.new_chat);
        addChat.setVisible(false);

        MenuItem createGroup = menu.findItem(R.id.createGroupChat);
        createGroup.setVisible(true);

    }

    /**
     * Shown when a tapped chat's age tag does not fit the user's age; OK only hides it.
     */
    final void showAgeRestriction() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.access_forbidden));
        alertDialog.setMessage(getString(R.string.access_forbidden_msg));
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new HideTopChatsDialogListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Uses the application context for the toast.
     */
    final void showToast(String message) {
        Context context = getActivity().getApplicationContext();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows only the cached top chats. Scroll position is restored only when listRestored is set,
     * that is from the second showing after the tab became visible on.
     */
    private void showTopChats() {
        //get cached top chats
        topChats = store.getDialogues(category);

        //inflate dialogue list
        int i = listView.getFirstVisiblePosition();
        View topView = listView.getChildAt(0);
        int top = (topView == null) ? 0 : topView.getTop();

        TopChatsAdapter adapter = new TopChatsAdapter(getListView().getContext(), topChats);
        setListAdapter(adapter);

        if (listRestored) {
            listView.setSelectionFromTop(i, top);
        }
        listRestored = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_top_chats, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only tab 0 shows the cached chats on start, and no network query is made here.
        if (ChatHelper.currentTab == 0) {
            showTopChats();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeDialogues);

        //setup database connection
        user = ParseUser.getCurrentUser();
        store = ChatDatabase.getInstance(getActivity());
        // The age is read once here, and the click listener reads it again before each check.
        userAge = store.getProfileAge(user.getUsername());

        listView = getListView();

        refreshLayout.setOnRefreshListener(new TopChatsRefreshListener(this));

        listView.setOnItemClickListener(new TopChatsItemClickListener(this));
    }



    /**
     * Posts TopChatsRefreshRunnable so the spinner turns on once the layout is ready; exceptions
     * are only logged.
     */
    private void postRefreshing() {
        try {
            refreshLayout.post(new TopChatsRefreshRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void stopRefreshing() {
        try {
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the cache first, so the list is filled while the query runs. The query asks for:
     * guest "group", msgCount above 5, groupUsers not containing the user, and lang in the chosen
     * languages (default "en"). It returns 25 rows by msgCount, highest first.
     */
    final void loadTopChats() {
        postRefreshing();
        showTopChats();

        //language preference for public chats
        languages = Arrays.asList(getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("language", "en").split(","));

        ParseQuery top = ParseQuery.getQuery("Dialogues");
        top.whereEqualTo("guest", "group");
        top.whereGreaterThan("msgCount", 5);
        top.whereNotEqualTo("groupUsers", user.getUsername());
        top.whereContainedIn("lang", languages);
        top.setLimit(25);
        top.orderByDescending("msgCount");

        currentQuery = top;
        currentQuery.findInBackground(new TopChatsFindCallback(this));

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            visible = true;
            if (viewCreated) {
                // Clearing listRestored makes the first repaint of this load start from the top.
                listRestored = false;
                loadTopChats();
            }

        } else {
            visible = false;
            try {
                // Before the first load currentQuery is null; the resulting exception is only
                // logged.
                currentQuery.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
