/*
 * Robolectric tests cover the ways a group gets members. MultiContactChooserActivity creates a
 * group from the local address book or extends an existing one. VKFriendsActivity invites friends
 * through the VKSdk registries and records them on the dialogue. FBActivity passes the invite to a
 * share intent. VKSdk keeps its users, friends and requests in static state, so each VK test
 * clears them before it starts.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.vk.sdk.VKSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.model.ChatLog;

@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {
    @Test
    public void groupIsCreatedWithTheChosenContactsAndExtended() throws Exception {
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        String ann = TestSupport.newNumber(), bob = TestSupport.newNumber(), cy = TestSupport.newNumber();
        // The address book saved locally supplies the chooser's contact list, in the order Ann,
        // Bob, Cy.
        ChatDatabase.getInstance(RuntimeEnvironment.getApplication())
                .saveAddressBook(new ChatLog(me, Arrays.asList("Ann", "Bob", "Cy"), Arrays.asList(ann, bob, cy)));
        String title = "Trip " + me;
        MultiContactChooserActivity chooser = Robolectric.buildActivity(MultiContactChooserActivity.class,
                new Intent().putExtra("chatname", title)).setup().get();
        // Select all followed by deselect all leaves nothing chosen, so confirming is refused with
        // a toast.
        chooser.findViewById(R.id.selectAllButton).performClick();
        chooser.findViewById(R.id.deselectAllButton).performClick();
        chooser.findViewById(R.id.confirmButton).performClick();
        assertEquals(chooser.getString(R.string.select_atleast_one_contact), ShadowToast.getTextOfLatestToast());
        chooser.findViewById(R.id.selectAllButton).performClick();
        ((ListView) chooser.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        chooser.findViewById(R.id.confirmButton).performClick();

        // The group is created asynchronously, and then the chooser starts the conversation with
        // the new dialogueId.
        TestSupport.waitFor("the conversation", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent conversation = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        ParseObject group = ParseQuery.getQuery("Dialogues").get(conversation.getStringExtra("dialogueId"));
        assertEquals("group", group.getString("guest"));
        assertEquals(title, group.getString("title"));
        assertEquals(me, group.getString("founder"));
        // The founder comes first in groupUsers, followed by the chosen contacts in list order.
        assertEquals(Arrays.asList(me, ann, cy), group.getList("groupUsers"));

        // Passing a dialogueId makes the chooser add to that group; clicking position 1 chooses
        // Bob, who is appended at the end.
        MultiContactChooserActivity adding = Robolectric.buildActivity(MultiContactChooserActivity.class,
                new Intent().putExtra("chatname", title).putExtra("dialogueId", group.getObjectId())).setup().get();
        ((ListView) adding.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        adding.findViewById(R.id.confirmButton).performClick();
        TestSupport.waitFor("the new member", () -> {
            try {
                return group.fetch().getList("groupUsers").equals(Arrays.asList(me, ann, cy, bob));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /**
     * Empties the static users, friends and requests and registers account 0, the state the
     * refusal test treats as not logged in.
     */
    private static void resetVk() {
        VKSdk.users.clear();
        VKSdk.friends.clear();
        VKSdk.requests.clear();
        VKSdk.registerAccount(0);
    }

    @Test
    public void vkFriendsChosenAreInvitedToTheGroup() throws Exception {
        ParseUser user = TestSupport.signUp(TestSupport.newNumber());
        resetVk();
        // The trailing numbers of user 11 are 12 and 13, the two users who then appear in its
        // friends list.
        VKSdk.registerUser(11, "Ivan", "Petrov", 12, 13);
        VKSdk.registerUser(12, "Olga", "Ivanova");
        VKSdk.registerUser(13, "Petr", "Sidorov");
        VKSdk.registerAccount(11);
        ParseObject group = TestSupport.saveDialogue(user.getUsername(), "group", "VK group", 0);
        VKFriendsActivity vk = Robolectric.buildActivity(VKFriendsActivity.class, new Intent()
                .putExtra("chatname", "VK group").putExtra("dialogueId", group.getObjectId())).setup().get();
        // Once logged in, the activity stores the VK id both in prefs and on the Parse user.
        TestSupport.waitFor("the VK id", () -> "11".equals(vk.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("vkID", null)));
        assertEquals("11", ParseQuery.getQuery("_User").get(user.getObjectId()).getString("VKid"));
        ListView friends = (ListView) vk.findViewById(android.R.id.list);
        assertEquals("Olga Ivanova", friends.getAdapter().getItem(0).toString());
        assertFalse(vk.isFinishing());

        // With nothing selected, invite shows an alert instead of sending anything; selecting
        // position 1, Petr with id 13, then sends exactly one request that names the group.
        vk.findViewById(R.id.inviteButton).performClick();
        assertEquals(vk.getString(R.string.select_atleast_one_contact),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        friends.performItemClick(null, 1, 1);
        vk.findViewById(R.id.inviteButton).performClick();
        assertEquals(1, VKSdk.requests.size());
        assertEquals("13", VKSdk.requests.get(0).getString("user_id"));
        assertTrue(VKSdk.requests.get(0).getString("text").contains("VK group"));
        // A successful invite finishes with RESULT_OK and later writes the invited ids to the
        // dialogue's VKusers list.
        assertTrue(vk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vk).getResultCode());
        TestSupport.waitFor("the group's VK users", () -> {
            try {
                return Collections.singletonList("13").equals(group.fetch().getList("VKusers"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void vkLoginWithoutAccountIsRefused() throws Exception {
        TestSupport.signUp(TestSupport.newNumber());
        resetVk();
        VKFriendsActivity vk = Robolectric.buildActivity(VKFriendsActivity.class).setup().get();
        assertEquals(vk.getString(R.string.not_logged_in),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void facebookGetsTheGroupInviteAsAShare() {
        // without the Facebook app, nobody is invited
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, nothing resolves the share intent, so the activity shows a
        // toast and finishes with RESULT_CANCELED.
        FBActivity none = Robolectric.buildActivity(FBActivity.class, new Intent().putExtra("chatname", "Trip")).setup().get();
        assertEquals(none.getString(R.string.no_facebook), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        // With checks off, the share intent is started targeted at one package, carrying the group
        // title in its text, and the activity finishes with RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        FBActivity fb = Robolectric.buildActivity(FBActivity.class, new Intent().putExtra("chatname", "Trip")).setup().get();
        Intent share = shadowOf(fb).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Trip"));
        assertTrue(fb.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
    }
}
