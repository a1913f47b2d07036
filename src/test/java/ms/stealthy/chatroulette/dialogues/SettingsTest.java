/*
 * Tests SettingsFragment, opened through MainSliderActivity's settings menu item. Its checkboxes
 * must persist to "prefs", its unblock and recover actions must clear local ChatDatabase entries
 * and server Block rows, and clear_cache must appear for the admin only after the config has been
 * fetched.
 */
package ms.stealthy.chatroulette.dialogues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.CheckBoxPreference;

import com.parse.ParseConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.activities.MainSliderActivity;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.NamePair;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Clicks the settings item, then idles so the fragment is in settingsContainer before it is
     * looked up.
     */
    private static SettingsFragment openSettings() {
        MainSliderActivity activity = Robolectric.buildActivity(MainSliderActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.settings);
        TestSupport.idleFor(50);
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    /**
     * Calls onPreferenceTreeClick directly, which does not toggle the box, so callers set the
     * checked state first.
     */
    private static void click(SettingsFragment settings, String key) {
        settings.onPreferenceTreeClick(settings.findPreference(key));
    }

    @Test
    public void preferencesAreKeptAndChatsRecoveredAndUnblocked() throws Exception {
        String me = TestSupport.newNumber();
        String other = TestSupport.newNumber();
        TestSupport.signUp(me);
        // before the first config arrives
        ParseConfig.get();
        ParseTestSupport.clearConfig();
        SettingsFragment settings = openSettings();
        SharedPreferences prefs = settings.getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Each box is flipped and then clicked. The stored value must equal the new state, and the
        // default is its opposite, so a missing key fails the assert.
        for (String key : Arrays.asList("notifications_enabled", "alwayslogin")) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            box.setChecked(!box.isChecked());
            click(settings, key);
            assertEquals(box.isChecked(), prefs.getBoolean(key, !box.isChecked()));
        }
        assertNull(settings.findPreference("clear_cache"));

        // With nothing blocked, the answer comes back as a toast.
        click(settings, "unblock_privates");
        TestSupport.waitFor("the answer", () -> settings.getString(R.string.there_are_no_blocked_privates)
                .equals(ShadowToast.getTextOfLatestToast()));

        ChatDatabase store = ChatDatabase.getInstance(settings.getActivity());
        // Seeds one deleted dialogue, one blocked dialogue and one blocked user, both locally and
        // as a server Block row.
        store.addExcludedDialogue("deleted", me);
        store.addBlockedDialogue("blocked", me);
        store.addBlock(new NamePair(me, other));
        ParseObject block = new ParseObject("Block");
        block.put("user", me);
        block.put("blocked", other);
        block.save();
        click(settings, "recover_chats");
        // Recovering clears the blocked dialogues at once.
        assertTrue(store.getBlockedDialogueIds(me).isEmpty());
        Dialogue deleted = new Dialogue("deleted", me, other, "hi", "deleted", false, false, new Date(), "", new Date(), 0);
        // The deleted dialogue now passes the exclusion filter.
        assertEquals(1, store.getFilteredExcludedDialogues(Arrays.asList(deleted), me).size());
        ParseQuery<ParseObject> blocks = ParseQuery.getQuery("Block").whereEqualTo("user", me);
        // Unblocking on the server is asynchronous. Once the local block is gone, no Block row for
        // me remains.
        TestSupport.waitFor("the unblock", () -> store.getBlock(me, other) == null);
        assertEquals(0, blocks.count());
    }

    @Test
    public void anAdminClearsTheCache() throws Exception {
        TestSupport.signUp(TestSupport.ADMIN);
        // Unlike the first test, the config is kept, so the admin sees clear_cache.
        ParseConfig.get();
        SettingsFragment settings = openSettings();
        ChatDatabase store = ChatDatabase.getInstance(settings.getActivity());
        store.addNotification("d1");
        click(settings, "clear_cache");
        // Clearing the cache empties the stored notifications and reports the result in a toast.
        assertTrue(store.getNotifications("d1").isEmpty());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
