/*
 * Tests the pages of MainSliderActivity. DialoguesFragment lists the user's founded, joined, group
 * and public dialogues and removes them through a context menu. TopChatsFragment orders busy
 * groups by message count and blocks under-18 users from "(18+)" chats. ContactPickerFragment asks
 * for READ_CONTACTS before listing contacts. Before each test two numbers are signed up, me last,
 * and a language only this test uses is stored. The helpers find a page by fragment class, read
 * dialogue titles from an adapter, and pick context-menu items and confirm them.
 */
package ms.stealthy.chatroulette.dialogues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.activities.ConversationActivity;
import ms.stealthy.chatroulette.activities.MainSliderActivity;
import ms.stealthy.chatroulette.activities.MultiContactChooserActivity;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.helpers.ChatHelperTest;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.RoomInfo;

@RunWith(RobolectricTestRunner.class)
public class DialoguesTest {
    /**
     * The user the tests act as.
     */
    private String me;
    /**
     * The counterpart in dialogues and blocks.
     */
    private String other;
    /**
     * Public and top-chat dialogues are tagged with this language so that only this test's ones
     * are listed.
     */
    private String lang;

    @Before
    public void signIn() throws Exception {
        other = TestSupport.newNumber();
        TestSupport.signUp(other);
        me = TestSupport.newNumber();
        TestSupport.signUp(me);
        // a language of this test's own keeps other tests' public chats out
        lang = "t" + me.substring(me.length() - 6);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("language", lang).commit();
    }

    /**
     * Returns the first attached fragment of that class, and throws so a missing page fails with
     * the class in the message.
     */
    private static <T extends Fragment> T page(MainSliderActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * A null adapter reads as an empty list, so waits can poll before the fragment has set one.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((Dialogue) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** The context menu's item on the row of the dialogue with that title. */
    private static void chooseFromMenu(DialoguesFragment fragment, String title, int itemId) {
        // If no row has that title this is -1.
        int position = titles(fragment.getListAdapter()).indexOf(title);
        // The fragment finds the row through the item's menu info, so the RoboMenuItem is
        // overridden to report the position as an AdapterContextMenuInfo.
        fragment.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
        // Each menu action asks for confirmation, and the positive button carries it out. The
        // short idle then lets posted work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(50);
    }

    @Test
    public void listsHisDialoguesNewestFirstAndTakesThemOffTheList() throws Exception {
        // The numbers order the dialogues: the list expects "public" (60) first and "founded"
        // (240) last, so a larger number means an older dialogue.
        TestSupport.saveDialogue(me, other, "founded", 240);
        TestSupport.saveDialogue(other, me, "joined", 180);
        ParseObject group = TestSupport.saveDialogue(other, "group", "group", 120, "groupUsers", Arrays.asList(other, me));
        TestSupport.saveDialogue(other, "public", "public", 60, "lang", lang);
        // me is neither in its groupUsers nor is its language set, so it must stay off the list.
        TestSupport.saveDialogue(other, "group", "not his", 30);
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        DialoguesFragment fragment = page(activity, DialoguesFragment.class);
        TestSupport.waitFor("4 dialogues", () -> titles(fragment.getListAdapter()).size() == 4);
        assertEquals(Arrays.asList("public", "group", "joined", "founded"), titles(fragment.getListAdapter()));

        // a swipe picks up a new one
        TestSupport.saveDialogue(me, other, "newest", 0);
        SwipeRefreshLayout swipe = fragment.refreshLayout;
        // Reflection reaches the private mListener of SwipeRefreshLayout so the fragment's refresh
        // runs without a simulated swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitFor("the new one", () -> titles(fragment.getListAdapter()).size() == 5);
        assertEquals("newest", titles(fragment.getListAdapter()).get(0));

        // The top row, now "newest", opens a conversation carrying its title.
        fragment.listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("newest", open.getStringExtra("title"));

        // Item 1 deletes "founded" from the list immediately, with no wait.
        chooseFromMenu(fragment, "founded", 1);
        assertFalse(titles(fragment.getListAdapter()).contains("founded"));

        // Item 2 leaves the group: fetching it again shows me removed from groupUsers on the
        // server.
        chooseFromMenu(fragment, "group", 2);
        TestSupport.waitFor("leaving the group", () -> !titles(fragment.getListAdapter()).contains("group"));
        group.fetch();
        assertEquals(Arrays.asList(other), group.getList("groupUsers"));

        // Item 3 blocks the other user. It must hide the dialogue, add a Block row on the server
        // and add a block in ChatDatabase.
        chooseFromMenu(fragment, "joined", 3);
        TestSupport.waitFor("hiding the blocked", () -> !titles(fragment.getListAdapter()).contains("joined"));
        ParseQuery<ParseObject> blocks = ParseQuery.getQuery("Block").whereEqualTo("user", me).whereEqualTo("blocked", other);
        TestSupport.waitFor("the Block row", () -> { try { return blocks.count() == 1; } catch (Exception e) { return false; } });
        TestSupport.waitFor("the local block", () -> ChatDatabase.getInstance(activity).getBlock(me, other) != null);
    }

    @Test
    public void anEmptyListIsQueriedOnceMoreAndThenLeftAlone() {
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        DialoguesFragment fragment = page(activity, DialoguesFragment.class);
        // all four answered at once only when no further query follows
        TestSupport.waitFor("the end of the queries",
                () -> fragment.founderLoaded && fragment.guestLoaded && fragment.groupLoaded && fragment.publicLoaded);
        // With no dialogues, all four flags end set and the list stays empty.
        assertEquals(0, fragment.getListAdapter().getCount());
    }

    /**
     * Stores a RoomInfo with my age in ChatDatabase. The test changes it between two clicks on the
     * same row, so the age check is made at each click.
     */
    private void cacheAge(int age) {
        RoomInfo profile = new RoomInfo();
        profile.setUsername(me);
        profile.setAge(age);
        ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).saveRoomInfo(profile);
    }

    @Test
    public void topChatsListBusyGroupsHeIsNotInAndKeepMinorsOut() throws Exception {
        // "quiet" has the lowest count and must not appear.
        TestSupport.saveDialogue(other, "group", "quiet", 0, "lang", lang, "msgCount", 5);
        // the busiest was updated longest ago: they are shown by count, not by time
        TestSupport.saveDialogue(other, "group", "busy", 120, "lang", lang, "msgCount", 9);
        TestSupport.saveDialogue(other, "group", "busiest (18+)", 600, "lang", lang, "msgCount", 20);
        // Busiest of all but dropped, since me is already a member.
        TestSupport.saveDialogue(other, "group", "his own", 0, "lang", lang, "msgCount", 30, "groupUsers", Arrays.asList(me));
        cacheAge(17);
        ChatHelper.contactsAllowed = true;
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        // Navigation item 0 is the top chats page.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        TopChatsFragment fragment = page(activity, TopChatsFragment.class);
        TestSupport.waitFor("the top chats", () -> titles(fragment.getListAdapter()).size() == 2);
        assertEquals(Arrays.asList("busiest (18+)", "busy"), titles(fragment.getListAdapter()));
        // opened again, the cache shows them in the same order before the server answers
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        assertEquals(Arrays.asList("busiest (18+)", "busy"), titles(fragment.getListAdapter()));

        // At age 17 a "(18+)" chat shows the access_forbidden dialog and opens nothing.
        fragment.listView.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.access_forbidden), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the cached age is 18, the same row opens the chat.
        cacheAge(18);
        fragment.listView.performItemClick(null, 0, 0);
        assertEquals("busiest (18+)", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void contactsAreAskedForThenListedFilteredAndOpenAConversation() {
        // The contacts come from ChatHelperTest.Contacts: two rows, one of them Ann at
        // +12005550101.
        Robolectric.setupContentProvider(ChatHelperTest.Contacts.class, ContactsContract.AUTHORITY);
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        // Building the activity requests only READ_CONTACTS.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));
        ContactPickerFragment fragment = page(activity, ContactPickerFragment.class);

        // refused: the contacts page has nothing to show
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(fragment.getAdapter());

        // The grant is made in the shadow application first, so reading the contacts is allowed
        // once the result reports it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, fragment.getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.searchField)).setText("an");
        TestSupport.waitFor("the filter", () -> fragment.getAdapter().getCount() == 1);
        fragment.getListView().performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("+12005550101", open.getStringExtra("guest"));
        assertEquals("Ann", open.getStringExtra("guestname"));

        // The invite button opens the dialog with the vk button.
        fragment.inviteButton.performClick();
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.vk_button));
        MultiContactChooserActivity chooser = Robolectric.buildActivity(MultiContactChooserActivity.class,
                new Intent().putExtra("chatname", "Trip")).setup().get();
        // The multi-contact chooser lists the same two contacts.
        assertEquals(2, ((ListView) chooser.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
