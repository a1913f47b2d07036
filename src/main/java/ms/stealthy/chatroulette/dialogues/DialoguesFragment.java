/*
 * Shows the current user's conversations from a local cache and keeps that cache in step with the
 * Dialogues class on the Parse backend. reload gets the current user, paints the cached list, then
 * queryDialogues starts four or five background queries. Each query's callback sets its own loaded
 * flag and calls onQueryResult, which swaps the returned rows into the cache and repaints. When
 * the four flagged queries are done, the spinner stops and an error-free finish time becomes the
 * next cutoff; a load that began from an empty list then runs a second, wider pass. Long-pressing
 * a row offers delete, leave group and block, each behind a confirmation dialog.
 */
package ms.stealthy.chatroulette.dialogues;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.activities.LoginActivity;
import ms.stealthy.chatroulette.activities.NumberInputActivity;
import ms.stealthy.chatroulette.adapter.ConversationAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;

public class DialoguesFragment extends ListFragment {

    /**
     * The user's cached dialogues after excluded and blocked ones are filtered out. Index 0's
     * creation time is used as the query cutoff.
     */
    protected List dialogues;
    ChatDatabase store;
    ParseUser user;
    ListView listView;
    /**
     * The queries from the latest queryDialogues call, kept so setUserVisibleHint can cancel them
     * when the tab is hidden.
     */
    private List queries;
    /**
     * Each flag is set by its own callback and cleared at the start of queryDialogues.
     * onQueryResult treats the batch as finished once all four are true.
     */
    boolean groupLoaded;
    boolean publicLoaded;
    boolean founderLoaded;
    boolean guestLoaded;
    /**
     * Set when any callback in the current batch reports an error; it decides whether
     * lastQueryDate moves forward.
     */
    private boolean hasError;
    /**
     * True while the narrow first pass over an empty list runs, so onQueryResult knows to start
     * the wider second pass.
     */
    private boolean initialLoad;
    /**
     * True after an error-free batch; only then may lastQueryDate serve as the next cutoff.
     */
    private boolean retried;
    private Date cutoffDate;
    /**
     * The time the last error-free batch finished.
     */
    private Date lastQueryDate;
    private View rootView;
    SwipeRefreshLayout refreshLayout;
    /**
     * True between onViewCreated and onDestroyView. It guards adapter creation and reloads
     * triggered by visibility changes.
     */
    private boolean viewCreated;
    private Context context;
    /**
     * Mirrors the user-visible hint; results that arrive while the tab is hidden are not written
     * to the cache.
     */
    private boolean visible;
    private int queryLimit;


    /**
     * Reload that keeps the scroll position; used by pull-to-refresh and by onStart.
     */
    public void refresh() {
        reload(true);
    }

    void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Shared completion path for every query in a batch; the callback has already set its flag
     * before calling this.
     */
    final void onQueryResult(List result, ParseException e) {
        if (e == null) {
            if (visible) {
                // The returned ids are deleted first, then the rows are saved, so each returned
                // dialogue replaces any cached row with the same id.
                List toDelete = new ArrayList();
                for (Object d1 : result) {
                    ParseObject d = (ParseObject) d1;
                    toDelete.add(d.getObjectId());
                }
                store.deleteDialogues(toDelete, user.getUsername());
                store.saveDialogues(result, user.getUsername());
                updateList(true);
            }
        } else {
            // A failed query still counts as loaded; only this flag marks the batch as failed.
            hasError = true;
        }

        // VkQueryCallback sets no flag, so the VK query never completes the batch by itself.
        if (founderLoaded && guestLoaded && groupLoaded && publicLoaded) {
            stopRefreshing();
            if (!hasError) {
                // A clean batch records its finish time, so the next load asks only for updates
                // after it.
                lastQueryDate = new Date();
                retried = true;
            } else {
                retried = false;
            }

            // queryDialogues set initialLoad when it ran the narrow empty-list pass; this call
            // starts the second, wider pass.
            if (initialLoad) {
                queryDialogues();
            }
        }

    }

    /**
     * These item ids match the ones DialogueContextMenuListener adds: 1 deletes, 2 leaves a group, 3
     * blocks.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = item.getItemId();
        Dialogue d = (Dialogue) listView.getItemAtPosition(info.position);
        switch (index) {
            case 1:
                showDeleteDialog(d);
                break;

            case 2:
                // Leaving applies only to group dialogues; for any other row, item 2 does nothing.
                if (d.getRecipient().equals("group")) {
                    showLeaveGroupDialog(d);
                }

                break;

            case 3:
                showBlockDialog(d);
                break;
        }


        // The selection is reported as handled for every id, including unknown ones.
        return true;
    }

    /**
     * Needs a logged-in Parse user; without one it sends the user to login and stops. Otherwise
     * the cached list is painted before the network queries, so the screen fills at once.
     */
    public void reload(boolean refreshing) {
        boolean hasUser = true;
        user = ParseUser.getCurrentUser();
        if (user == null) {
            redirectToLogin();
            hasUser = false;
        }
        if (hasUser) {
            startRefreshing();
            updateList(refreshing);
            queryDialogues();
        }
    }

    /**
     * Resets the batch flags, picks a cutoff and a page size, then fires one query per dialogue
     * source. Before each result is applied, onQueryResult checks the visible flag.
     */
    private void queryDialogues() {
        groupLoaded = false;
        publicLoaded = false;
        founderLoaded = false;
        guestLoaded = false;
        hasError = false;

        // The default cutoff is 7 days before the account was created.
        cutoffDate = new Date(user.getCreatedAt().getTime() - DateUtils.WEEK_IN_MILLIS);
        // With a non-empty list outside the second pass, only dialogues updated after the top
        // item's creation time are requested.
        if (!dialogues.isEmpty() && !initialLoad) {
            Dialogue topd = (Dialogue) dialogues.get(0);
            cutoffDate = topd.getCreatedAt();
        }

        // After an error-free batch, the last finish time replaces both earlier cutoffs. After a
        // failed batch the older, wider cutoff stays, so missed updates are fetched again.
        if (retried && lastQueryDate != null) {
            if (!initialLoad) {
                cutoffDate = lastQueryDate;
            }
        }

        //language preference for public chats
        List langs = Arrays.asList(getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("language", "en").split(","));

        //vk id
        String vkID = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("vkID", "default");

        // The page size shrinks as the cutoff nears the present. A cutoff 3 minutes old gives 25,
        // 30 seconds gives 10, and an hour gives 50.
        queryLimit = 50;
        long age = new Date().getTime() - cutoffDate.getTime();
        if (age < 5 * DateUtils.MINUTE_IN_MILLIS) {
            queryLimit = 25;
        }
        if (age < DateUtils.MINUTE_IN_MILLIS) {
            queryLimit = 10;
        }

        // Trace from an empty list. The first call sets limit 5, a cutoff an hour ago, and
        // initialLoad. When the flagged queries finish, onQueryResult calls back here with
        // initialLoad true. The list-based and last-query cutoffs are then skipped, the
        // account-based cutoff stands, and secondQuery blocks the empty-list override.
        boolean secondQuery = initialLoad;
        initialLoad = false;
        // With an empty list, the cutoff is an hour ago and the limit is 5, except for the second
        // query of a load that began from an empty list. This overrides every choice made above.
        if (dialogues.isEmpty() && !secondQuery) {
            queryLimit = 5;
            cutoffDate = new Date(new Date().getTime() - DateUtils.HOUR_IN_MILLIS);
            initialLoad = true;
        }

        //build queries
        ParseQuery dquery1 = ParseQuery.getQuery("Dialogues");
        // Dialogues the user founded, newest update first. Rows whose lastmessage is "[none]" are
        // left out.
        dquery1.whereEqualTo("founder", user.getUsername());
        dquery1.whereGreaterThan("updatedAtByClient", cutoffDate);
        dquery1.addDescendingOrder("updatedAtByClient");
        dquery1.whereNotEqualTo("lastmessage", "[none]");
        dquery1.setLimit(queryLimit);

        // The same filter for dialogues where the user is the guest.
        ParseQuery dquery2 = ParseQuery.getQuery("Dialogues");
        dquery2.whereEqualTo("guest", user.getUsername());
        dquery2.whereGreaterThan("updatedAtByClient", cutoffDate);
        dquery2.addDescendingOrder("updatedAtByClient");
        dquery2.whereNotEqualTo("lastmessage", "[none]");
        dquery2.setLimit(queryLimit);

        // Group dialogues whose groupUsers field contains this username.
        ParseQuery groups = ParseQuery.getQuery("Dialogues");
        groups.whereEqualTo("guest", "group");
        groups.whereEqualTo("groupUsers", user.getUsername());
        groups.whereGreaterThan("updatedAtByClient", cutoffDate);
        groups.addDescendingOrder("updatedAtByClient");
        groups.setLimit(queryLimit);

        // Public dialogues in the chosen languages, capped at 10 whatever queryLimit is. The
        // language list comes from splitting the comma-separated preference, so "en,de" matches
        // either code.
        ParseQuery publics = ParseQuery.getQuery("Dialogues");
        publics.whereEqualTo("guest", "public");
        publics.whereContainedIn("lang", langs);
        publics.whereGreaterThan("updatedAtByClient", cutoffDate);
        publics.addDescendingOrder("updatedAtByClient");
        publics.setLimit(10);

        ParseQuery vkGroups = null;
        // The VK query is built only when a VK id is stored; "default" is the fallback when none
        // is saved.
        if (!vkID.equals("default")) {
            vkGroups = ParseQuery.getQuery("Dialogues");
            vkGroups.whereEqualTo("guest", "group");
            vkGroups.whereEqualTo("VKusers", vkID);
            vkGroups.whereGreaterThan("updatedAtByClient", cutoffDate);
            vkGroups.addDescendingOrder("updatedAtByClient");
            vkGroups.setLimit(queryLimit);
        }

        //blocked dialogues
        List blocked = store.getBlockedDialogueIds(user.getUsername());
        // Blocked ids are also excluded on the server, besides being filtered from the cache in
        // updateList.
        if (!blocked.isEmpty()) {
            dquery1.whereNotContainedIn("objectId", blocked);
            dquery2.whereNotContainedIn("objectId", blocked);
            publics.whereNotContainedIn("objectId", blocked);
            groups.whereNotContainedIn("objectId", blocked);
            if (vkGroups != null) {
                vkGroups.whereNotContainedIn("objectId", blocked);
            }
        }

        //put queries in a List
        queries = new ArrayList();
        // Kept in the field so setUserVisibleHint can cancel the whole batch.
        queries.add(dquery2);
        queries.add(dquery1);
        queries.add(publics);
        queries.add(groups);
        if (vkGroups != null) {
            queries.add(vkGroups);
        }

        //do queries
        dquery2.findInBackground(new GuestQueryCallback(this));
        // The callbacks can complete in any order. Each one repaints the list, and only the flags
        // decide when the batch is over.
        dquery1.findInBackground(new FounderQueryCallback(this));
        groups.findInBackground(new GroupQueryCallback(this));
        publics.findInBackground(new PublicQueryCallback(this));
        if (vkGroups != null) {
            vkGroups.findInBackground(new VkQueryCallback(this));
        }


    }

    /**
     * The call is posted to the layout's queue, so the spinner shows even if called before layout.
     * If refreshLayout is still null, the exception is only logged.
     */
    private void startRefreshing() {
        try {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions, for example from a null refreshLayout before onViewCreated, are logged and
     * ignored.
     */
    private void stopRefreshing() {
        try {
            refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the local cache: all the user's dialogues, minus those excluded on
     * this device and those blocked. The first visible row and its pixel offset are read before
     * the adapter is replaced, because a new adapter can reset the scroll.
     */
    private void updateList(boolean refresh) {
        dialogues = store.getDialogues(user.getUsername());
        // A null result from the cache leaves the shown list untouched.
        if (dialogues != null) {
            dialogues = store.getFilteredExcludedDialogues(dialogues, user.getUsername());
            dialogues = store.excludeBlocked(dialogues, user.getUsername());

            int i = listView.getFirstVisiblePosition();
            View topView = listView.getChildAt(0);
            int top = (topView == null) ? 0 : topView.getTop();

            // Without a view, getListView cannot be used, so only the dialogues field is
            // refreshed.
            if (viewCreated) {
                ConversationAdapter adapter = new ConversationAdapter(getListView().getContext(), dialogues);
                setListAdapter(adapter);
            }

            // With refresh false, as in reload(false) when the tab is shown, the list starts at
            // the top. A first row of 0 has nothing to restore.
            if (refresh) {
                if (i > 0) {
                    listView.setSelectionFromTop(i, top);
                }
            }
        }
    }

    /**
     * Turns off autologin, logs out of Parse and unlinks the installation from the user. It then
     * opens number entry with CLEAR_TOP, so an existing instance in the back stack comes forward
     * and the activities above it close.
     */
    private void redirectToLogin() {
        showToast(getString(R.string.not_logged_in));
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("autologin", false);
        editor.commit();
        ParseUser.logOut();
        clearInstallationUser();
        Intent intent = new Intent(getActivity(), NumberInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * The removal is saved in the background, and its outcome is not checked.
     */
    private void clearInstallationUser() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.remove("user");
        installation.saveInBackground();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = false;

        //dismiss login dialog
        try {
            // The login dialog is a static field of LoginActivity; if it is null or unusable, the
            // exception is only logged.
            LoginActivity.loginDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //setup database connection
        store = ChatDatabase.getInstance(getActivity());
        // user may be null here; reload and onViewCreated deal with that case.
        user = ParseUser.getCurrentUser();
        context = getActivity().getApplicationContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updateList and visibility changes from building an adapter until a new view
        // exists.
        viewCreated = false;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the tab at index 1 loads on start; otherwise setUserVisibleHint starts the load
        // when the tab is shown.
        if (ChatHelper.currentTab == 1) {
            refresh();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeDialogues);
        listView = getListView();
        context = getActivity().getApplicationContext();
        // The listeners below are still attached after a redirect.
        if (user == null) {
            redirectToLogin();
        }



        refreshLayout.setOnRefreshListener(new DialoguesRefreshListener(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index,
                                    long arg3) {

                // The item is read from the list view itself, so it matches whatever adapter is
                // currently set.
                Dialogue dialogue = (Dialogue) listView.getItemAtPosition(index);
                ChatHelper.openDialogue(dialogue, getActivity(), true);

            }
        });
        registerForContextMenu(listView);
        // DialogueContextMenuListener builds the menu items, and onContextItemSelected handles
        // them.
        listView.setOnCreateContextMenuListener(new DialogueContextMenuListener(this));
    }

    /**
     * OK passes the dialogue and its title to LeaveGroupClickListener; Cancel only closes the
     * dialog.
     */
    private void showLeaveGroupDialog(final Dialogue dialogue) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.setTitle(getString(R.string.leave_group));
        final String title = dialogue.getTitle();
        alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_leave_group) + " \"" + title + "\"?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new LeaveGroupClickListener(this, dialogue, title));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        alertDialog.show();
    }

    /**
     * The title is built the same way the list shows it, so the prompt names the dialogue as the
     * user sees it.
     */
    private void showDeleteDialog(Dialogue dialogue) {
        String title = ChatHelper.getConversationTitle(dialogue.getSender(), dialogue.getSenderName(), dialogue.getRecipient(), dialogue.getTitle(), user.getUsername());
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.delete_dialogue_));
        alertDialog.setMessage(getString(R.string.are_you_sure_delete_dialogue) + " \"" + title + "\" ?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //exclude the dialogue from the list
                        store.addExcludedDialogue(dialogue.getDialogueId(), user.getUsername());

                        updateList(true);

                        showToast(getString(R.string.dialogue_deleted_) + title);

                    }
                });
        // Cancel hides the dialog rather than dismissing it.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new HideDialogListener(this, alertDialog));
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            if (viewCreated) {
                // reload(false) repaints without restoring scroll, since the tab has just been
                // shown.
                reload(false);
            }
        } else {
            // Clearing visible also makes any late result skip the cache write.
            visible = false;

            if (queries != null && !queries.isEmpty()) {
                for (Object q : queries) {
                    ParseQuery pq = (ParseQuery) q;
                    try {
                        // Each cancel failure is only logged, so one bad query does not stop the
                        // rest from being cancelled.
                        pq.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void showBlockDialog(Dialogue dialogue) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setIcon(R.mipmap.logo);
        alertDialog.setTitle(getString(R.string.block_dialogue));

        String title = ChatHelper.getConversationTitle(dialogue.getSender(), dialogue.getSenderName(), dialogue.getRecipient(), dialogue.getTitle(), user.getUsername());
        alertDialog.setMessage(getString(R.string.are_you_sure_block_dialogue) + " \"" + title + "\"?");
        // OK blocks through ConfirmBlockListener; Cancel cancels the dialog through
        // CancelAlertListener.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new ConfirmBlockListener(this, dialogue));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new CancelAlertListener(this, alertDialog));

        alertDialog.show();
    }

    /**
     * Stores the block locally, then saves a Block row naming the other participant. Example:
     * sender X and recipient Y, with current user Y; the user is not the sender, so X is blocked.
     * If X blocks, Y is blocked.
     */
    private void blockUser(Dialogue dialogue) {
        store.addBlockedDialogue(dialogue.getDialogueId(), user.getUsername());
        String sender = dialogue.getSender();
        String recipient = dialogue.getRecipient();
        String blocked = recipient;
        // block the other side of the dialogue
        if (!user.getUsername().equals(sender)) {
            blocked = sender;
        }

        ParseObject block = new ParseObject("Block");
        block.put("user", user.getUsername());
        block.put("blocked", blocked);
        block.saveInBackground(new BlockSaveCallback(this, blocked));
    }


    /**
     * Positive button of the block dialog; it calls the enclosing fragment's blockUser with the
     * chosen dialogue.
     */
    private class ConfirmBlockListener implements DialogInterface.OnClickListener {
        private final DialoguesFragment fragment;
        final Dialogue dialogue;

        ConfirmBlockListener(DialoguesFragment fragment, Dialogue dialogue) {
            this.fragment = fragment;

            this.dialogue = dialogue;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            blockUser(dialogue);
        }
    }

    /**
     * Negative button of the block dialog; it cancels the dialog given at construction.
     */
    private class CancelAlertListener implements DialogInterface.OnClickListener {
        private final DialoguesFragment fragment;
        private final AlertDialog alertDialog;

        CancelAlertListener(DialoguesFragment fragment, AlertDialog alertDialog) {
            this.fragment = fragment;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            alertDialog.cancel();
        }
    }
}
