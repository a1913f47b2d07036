/*
 * Robolectric tests of MainSliderActivity cover its three tabs and pager, its option menu items,
 * the rate prompt driven by a launch count in prefs, logout, group naming and the first-login
 * invite. Before each test a fresh user is signed up, and ChatHelper.contactsAllowed is set so the
 * main screen starts no permission request.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.dialogues.ContactPickerFragment;
import ms.stealthy.chatroulette.dialogues.SettingsFragment;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.ChatLog;

@RunWith(RobolectricTestRunner.class)
public class MainSliderTest {
    /**
     * Fresh number of the user signed up before each test, used as the owner of saved data and the
     * expected profile username.
     */
    private String me;
    /**
     * The same prefs file the activities read and write, so the tests can preset values and check
     * them afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        me = TestSupport.newNumber();
        TestSupport.signUp(me);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // contacts allowed: the main screen starts no permission request
        ChatHelper.contactsAllowed = true;
    }

    @Test
    public void tabsFollowThePagesAndTheMenuOpensItsScreens() {
        // Of the three contacts, Ann and Anton begin with An and Bob does not; the search below
        // must leave two.
        ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).saveAddressBook(new ChatLog(me,
                new ArrayList<>(Arrays.asList("Ann", "Anton", "Bob")), new ArrayList<>(Arrays.asList("+1", "+2", "+3"))));
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        // The pager opens on page 1, the dialogue list; choosing a tab moves the pager and moving
        // the pager selects the tab, and the last page also becomes ChatHelper.currentTab.
        assertEquals(3, activity.getSupportActionBar().getNavigationItemCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        assertEquals(0, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(2);
        assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(2, ChatHelper.currentTab);

        // the contacts page shows its search and new contact items, and search filters it
        RoboMenu menu = new RoboMenu(activity);
        // The activity and the contacts fragment both add items to one menu, so the final
        // visibility is what the fragment sets on top of the activity's items.
        activity.onCreateOptionsMenu(menu);
        ContactPickerFragment contacts = (ContactPickerFragment) activity.pagerAdapter.getItem(2);
        contacts.onCreateOptionsMenu(menu, activity.getMenuInflater());
        assertFalse(menu.findItem(R.id.new_chat).isVisible());
        assertTrue(menu.findItem(R.id.contactSearch).isVisible() && menu.findItem(R.id.new_contact).isVisible());
        TestSupport.waitFor("the contacts", () -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        // The search item reveals the search field, and typing into it filters the fragment's
        // adapter asynchronously.
        shadowOf(activity).clickMenuItem(R.id.contactSearch);
        EditText search = (EditText) activity.findViewById(R.id.searchField);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("an");
        TestSupport.waitFor("the filter", () -> contacts.getAdapter().getCount() == 2);

        // New contact starts an insert intent, profile opens the own Profile, and settings places
        // SettingsFragment in its container once the looper has run.
        shadowOf(activity).clickMenuItem(R.id.new_contact);
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.profile);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals(me, profile.getStringExtra("username"));
        shadowOf(activity).clickMenuItem(R.id.settings);
        TestSupport.idleFor(50);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer) instanceof SettingsFragment);
    }

    @Test
    public void ratePromptComesAfterFiveLaunchesAndKeepsTheAnswer() {
        // The prompt appears only while ChatHelper.ratePromptEnabled is set and, here, with a
        // stored launch count of 5.
        ChatHelper.ratePromptEnabled = true;
        prefs.edit().putInt("launch", 5).commit();
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        View prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The negative answer sets rated without rated_positive and starts nothing.
        prompt.findViewById(R.id.negative).performClick();
        assertTrue(prefs.getBoolean("rated", false));
        assertFalse(prefs.getBoolean("rated_positive", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clearing rated brings the prompt back; the positive answer sets both flags and opens the
        // app's store listing.
        prefs.edit().putBoolean("rated", false).commit();
        MainSliderActivity again = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.positive).performClick();
        assertTrue(prefs.getBoolean("rated", false) && prefs.getBoolean("rated_positive", false));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ms.stealthy.chatroulette"),
                shadowOf(again).getNextStartedActivity().getData());

        // Once rated, a further launch shows no dialog; reset clears earlier dialogs, so the null
        // check covers this launch only.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainSliderActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutAsksThenForgetsThePasswordAndOpensTheNumberScreen() {
        // A saved password lets the test show that logout overwrites it with an empty string.
        prefs.edit().putString("password", TestSupport.PASSWORD).commit();
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        // Logout asks first; confirming signs the user out, sets alwayslogin, starts
        // NumberInputActivity and finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(50);
        assertNull(ParseUser.getCurrentUser());
        assertTrue(prefs.getBoolean("alwayslogin", false));
        assertEquals("", prefs.getString("password", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NumberInputActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGroupNeedsANameBeforeItsMembersAreChosen() {
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        // A blank name is refused with a toast and starts nothing; Fans starts the chooser with it
        // as chatname, so exactly one intent is queued.
        for (String name : Arrays.asList(" ", "Fans")) {
            shadowOf(activity).clickMenuItem(R.id.createGroupChat);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(50);
        }
        assertEquals(activity.getString(R.string.enter_group_name), ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiContactChooserActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("Fans", chooser.getStringExtra("chatname"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFirstLoginInvitesFriendsAndRefreshesTheDialogues() throws Exception {
        // The first_login extra makes the activity show the invite dialog at once.
        Intent firstLogin = new Intent().putExtra("first_login", true);
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class, firstLogin).setup().get();
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        // The VK button starts VKFriendsActivity for a result, marked as coming from the first
        // login.
        shadowOf(invite).getView().findViewById(R.id.vk_button).performClick();
        ShadowActivity.IntentForResult vk = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VKFriendsActivity.class.getName(), vk.intent.getComponent().getClassName());
        assertEquals("firstlogin", vk.intent.getStringExtra("from"));

        ListFragment dialogues = (ListFragment) activity.pagerAdapter.getItem(1);
        SwipeRefreshLayout loading = (SwipeRefreshLayout) dialogues.getView();
        // The first load must finish and two more seconds pass before the new dialogue is saved,
        // so only the refresh after the invite can bring it in.
        TestSupport.waitFor("the first load", () -> !loading.isRefreshing());
        TestSupport.idleFor(2000);
        TestSupport.saveDialogue(me, TestSupport.newNumber(), "while inviting", 0);
        // A RESULT_OK from VK shows a dialog whose positive button refreshes the list, which then
        // holds the one new dialogue.
        shadowOf(activity).receiveResult(vk.intent, Activity.RESULT_OK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the refreshed dialogues", () -> dialogues.getListAdapter() != null
                && dialogues.getListAdapter().getCount() == 1);

        // The invite dialog stays open through the VK round trip; its negative button closes it
        // and moves the pager to page 2.
        invite.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(invite.isShowing());
        assertEquals(2, activity.viewPager.getCurrentItem());
    }
}
