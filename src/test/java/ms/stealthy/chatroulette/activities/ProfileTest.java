/*
 * Robolectric tests of the Profile activity, which is opened by username. The own profile first
 * shows the locally cached RoomInfo and then the server row, and edits are saved on pause. The
 * avatar picker checks whether each avatar can be taken, and negative rating answers can hide the
 * avatar button. Another user's profile is read-only, with block and unblock menu items. open
 * returns a controller not yet moved through its lifecycle, so each test decides which steps to
 * run.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Date;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Message;
import ms.stealthy.chatroulette.model.RoomInfo;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    private static ActivityController<Profile> open(String username) {
        return Robolectric.buildActivity(Profile.class, new Intent().putExtra("username", username));
    }

    @Test
    public void ownProfileShowsCacheThenRowAndSavesChangesOnPause() throws Exception {
        String me = TestSupport.newNumber();
        ParseUser user = TestSupport.signUp(me);
        // The cached values differ from the server row, which reads User, male and 30, so each
        // assertion shows which source is on screen.
        RoomInfo cached = ChatHelper.updateProfile(user, new RoomInfo());
        cached.setName("Cached");
        cached.setFemale(true);
        cached.setAge(20);
        ChatDatabase db = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.saveRoomInfo(cached);
        Message byOther = new Message("d", "x", "hi", "", new Date(), null, null);
        byOther.setAvatar(1);
        db.saveMessages("d", Collections.singletonList(byOther));
        // rated with a positive answer lets the avatar button open the picker directly, without
        // the rating dialog the next test meets; language is stored as a comma list.
        prefs().edit().putString("language", "es,ru").putBoolean("rated", true).putBoolean("rated_positive", true).commit();

        // Only create runs, without start or resume, so the cached values can be read before the
        // server row replaces them.
        ActivityController<Profile> controller = open(me).create();
        Profile p = controller.get();
        assertEquals("Cached", p.profileNameInput.getText().toString());
        assertEquals(p.getString(R.string.female), p.genderView.getText().toString());
        assertEquals("20", p.ageValue.getText().toString());
        TestSupport.waitFor("his row", () -> p.profileNameInput.getText().toString().startsWith("User "));
        assertEquals(p.getString(R.string.male), p.genderView.getText().toString());
        assertEquals("30", p.ageValue.getText().toString());
        controller.start().resume();

        p.profileNameInput.setText("Neo");
        p.genderView.performClick();
        // Setting progress 42 updates the label at once; the stop-tracking callback is called by
        // hand because no touch takes place.
        p.ageBar.setProgress(42);
        assertEquals("42", p.ageValue.getText().toString());
        shadowOf(p.ageBar).getOnSeekBarChangeListener().onStopTrackingTouch(p.ageBar);
        // Clicking rows 0 and 1 changes the stored languages from es,ru to en,ru, checked after
        // pause.
        p.languagesList.performItemClick(null, 0, 0);
        p.languagesList.performItemClick(null, 1, 1);

        p.changeAvatarButton.performClick();
        assertEquals(View.VISIBLE, p.avatarPlusButton.getVisibility());
        for (int i = 0; i < 5; i++) {
            p.avatarMinusButton.performClick();
        }
        // After five steps down the index is 93, an exclusive avatar that cannot be saved; one
        // step up is occupied, and one more is free, so the save button appears.
        assertEquals(93, p.avatarIndex);
        assertEquals(p.getString(R.string.avatar_exclusive_text), p.avatarText.getText().toString());
        assertEquals(View.INVISIBLE, p.saveAvatarButton.getVisibility());
        p.avatarPlusButton.performClick();
        assertEquals(p.getString(R.string.avatar_occupied), p.avatarText.getText().toString());
        assertEquals(View.INVISIBLE, p.saveAvatarButton.getVisibility());
        p.avatarPlusButton.performClick();
        assertEquals(View.VISIBLE, p.saveAvatarButton.getVisibility());
        p.saveAvatarButton.performClick();
        // The pause saves the edits; the avatar save sets avatar_changed, after which the row
        // holds the new name, gender, age and avatar 2.
        controller.pause();

        TestSupport.waitFor("the saved avatar", () -> prefs().getBoolean("avatar_changed", false));
        ParseObject saved = ParseQuery.getQuery("_User").get(user.getObjectId());
        assertEquals("Neo", saved.getString("profileName"));
        assertTrue(saved.getBoolean("female"));
        assertEquals(42, saved.getInt("age"));
        assertEquals(2, saved.getInt("avatar"));
        assertEquals("en,ru", prefs().getString("language", null));
    }

    @Test
    public void twoNegativeRatingAnswersHideTheAvatarChange() throws Exception {
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        // A stored count of 1 means a single further negative answer brings it to 2.
        prefs().edit().putInt("negative_rate_from_profile_count", 1).commit();
        Profile p = open(me).setup().get();
        p.changeAvatarButton.performClick();
        // Without rated flags, the avatar button shows a rating dialog first; answering negative
        // closes it and leaves the picker closed.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(rate).getView().findViewById(R.id.negative).performClick();
        assertFalse(rate.isShowing());
        assertEquals(View.INVISIBLE, p.avatarPlusButton.getVisibility());
        assertEquals(2, prefs().getInt("negative_rate_from_profile_count", 0));
        // With the count at 2, a newly opened profile hides the avatar button entirely.
        assertEquals(View.GONE, open(me).setup().get().changeAvatarButton.getVisibility());
    }

    /**
     * Options menu built by the activity; a null menu fails the test before any item is looked up.
     */
    private static Menu menu(Profile p) {
        Menu menu = shadowOf(p).getOptionsMenu();
        assertNotNull(menu);
        return menu;
    }

    @Test
    public void othersProfileIsReadOnlyAndBlockedAndUnblocked() throws Exception {
        String other = TestSupport.newNumber();
        TestSupport.signUp(other);
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        // A Block row from me to the other user exists before the profile opens, so its menu
        // starts with unblock showing.
        ParseObject block = new ParseObject("Block");
        block.put("user", me);
        block.put("blocked", other);
        block.save();

        Profile p = open(other).setup().get();
        TestSupport.waitFor("his row", () -> p.profileNameInput.getText().toString().startsWith("User "));
        // On another user's profile the name field has no key listener, the age bar is disabled
        // and the avatar button is hidden.
        assertNull(p.profileNameInput.getKeyListener());
        assertFalse(p.ageBar.isEnabled());
        assertEquals(View.GONE, p.changeAvatarButton.getVisibility());
        TestSupport.waitFor("the unblock item", () -> menu(p).findItem(R.id.unblock).isVisible());
        assertFalse(menu(p).findItem(R.id.block).isVisible());

        // Unblock deletes the server row and switches the menu to block.
        shadowOf(p).clickMenuItem(R.id.unblock);
        TestSupport.waitFor("the block item", () -> menu(p).findItem(R.id.block).isVisible());
        ParseQuery<ParseObject> blocks = ParseQuery.getQuery("Block").whereEqualTo("user", me).whereEqualTo("blocked", other);
        assertEquals(0, blocks.count());

        // Block asks for confirmation, then recreates the server row and the local block record,
        // which a newly opened profile reads to show unblock.
        shadowOf(p).clickMenuItem(R.id.block);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the unblock item", () -> menu(p).findItem(R.id.unblock).isVisible());
        assertEquals(1, blocks.count());
        assertNotNull(p.databaseHelper.getBlock(me, other));
        Profile again = open(other).setup().get();
        assertTrue(menu(again).findItem(R.id.unblock).isVisible());
    }
}
