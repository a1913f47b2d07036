/*
 * Checks UsersActivity on a group dialogue. It must list each other author of the dialogue's posts
 * once, open a private ConversationActivity from a row and finish itself, and offer invite buttons
 * that start VKFriendsActivity or FBActivity with the dialogue's id and name. The dialogue and its
 * posts are made with ConversationTest helpers.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class UsersActivityTest {
    @Test
    public void listsEachOtherAuthorOnceOpensAPrivateChatAndInvites() throws Exception {
        // Only me is signed up, and the screen is viewed as me.
        String me = TestSupport.newNumber(), bob = TestSupport.newNumber(), carl = TestSupport.newNumber();
        TestSupport.signUp(me);
        ParseObject d = ConversationTest.dialogue("group", "Band", me, bob, carl);
        // Bob posts twice and me once, so the list must merge Bob's posts and leave me out.
        ConversationTest.post(d, bob, "Bob the drummer!", 3);
        ConversationTest.post(d, carl, "Carl", 4);
        ConversationTest.post(d, bob, "again", 3);
        ConversationTest.post(d, me, "mine", 5);
        ConversationTest.open(d, 4);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersActivity.class)
                .putExtra("dialogueId", d.getObjectId()).putExtra("chatname", "Band");
        UsersActivity users = Robolectric.buildActivity(UsersActivity.class, intent).setup().get();
        ListView list = users.usersListView;
        // Two rows: Bob once and Carl once.
        assertEquals(2, list.getCount());
        // The row shows Bob's first post, not his later "again", cut to its first 14 characters
        // followed by "...".
        assertEquals("Bob the drumme...", ConversationTest.text(list.getAdapter().getView(0, null, list), R.id.userMessage));
        assertEquals("Carl", ConversationTest.text(list.getAdapter().getView(1, null, list), R.id.userMessage));

        // Clicking Bob's row opens a private conversation with his number as the guest.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(users).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob, chat.getStringExtra("guest"));
        // The guest name is "Chatwith: " followed by the first 12 characters of the same text,
        // "Bob the drum".
        assertEquals("Chatwith: Bob the drum", chat.getStringExtra("guestname"));
        // The activity finishes after opening the chat, which is why a new instance is built for
        // the invite part.
        assertTrue(users.isFinishing());

        UsersActivity again = Robolectric.buildActivity(UsersActivity.class, intent).setup().get();
        again.findViewById(R.id.invite_friends_button).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Both buttons belong to the one invite dialog, so each click is checked against the next
        // started Intent in turn.
        menu.findViewById(R.id.vk_button).performClick();
        Intent vk = shadowOf(again).getNextStartedActivity();
        assertEquals(VKFriendsActivity.class.getName(), vk.getComponent().getClassName());
        assertEquals(d.getObjectId(), vk.getStringExtra("dialogueId"));
        assertEquals("Band", vk.getStringExtra("chatname"));
        menu.findViewById(R.id.fb_button).performClick();
        assertEquals(FBActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
