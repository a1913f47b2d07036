/*
 * Robolectric tests drive ConversationActivity against Parse data. Helpers create a dialogue row
 * through ChatHelper and post Messages rows that point at its objectId. They then open the
 * activity the way the dialogue list does and read rows back through the list adapter. Each test
 * first signs up a fresh number, so the rows it makes belong to that current user. The tests cover
 * showing own and foreign rows, sending text, a photo and a GIF, creating a private dialogue only
 * once, refreshes that keep the scroll position, deleting, blocking, reporting and joining a
 * group.
 */
package ms.stealthy.chatroulette.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Date;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Builds the dialogue with the same helper the app uses, taking the varargs as group members,
     * and saves it so it gets the objectId that messages and queries refer to.
     */
    static ParseObject dialogue(String guest, String title, String... groupUsers) throws Exception {
        ParseObject d = ChatHelper.newDialogue(RuntimeEnvironment.getApplication(), guest, title,
                new ArrayList<>(Arrays.asList(groupUsers)));
        d.save();
        return d;
    }

    /**
     * Writes a Messages row directly rather than through the activity, so the conversation finds
     * it when it loads; the avatar number stored here is what the profile intent later carries.
     */
    static void post(ParseObject d, String user, String text, int avatar) throws Exception {
        ParseObject row = new ParseObject("Messages");
        row.put("dialogueId", d.getObjectId());
        row.put("user", user);
        row.put("message", text);
        row.put("avatar", avatar);
        row.save();
    }

    /** Opens the dialogue as the dialogue list does, and waits for its messages. */
    static ConversationActivity open(ParseObject d, int messages) {
        // openDialogue needs an activity to start from; the intent it starts is then taken from
        // that activity's shadow and used to build the conversation.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id, founder, guest, title and founder name come from the saved row; the other
        // constructor arguments are fixed values.
        ChatHelper.openDialogue(new Dialogue(d.getObjectId(), d.getString("founder"), d.getString("guest"), "",
                d.getString("title"), false, false, new Date(), d.getString("founderName"), new Date(), 0), list, true);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The returned activity has exactly the given number of messages loaded; passing 0 expects
        // an empty list.
        TestSupport.waitFor(messages + " messages", () -> a.messageList.size() == messages);
        return a;
    }

    static View row(ConversationActivity a, int position) {
        // Passing no recycled view makes the adapter inflate a fresh row, so the view reflects its
        // current data for that position.
        return a.messageListView.getAdapter().getView(position, null, a.messageListView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String alert() {
        // Message text of the dialog shown most recently, which the tests compare against to
        // confirm an outcome.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsMessagesSendsTextAndPhotosAndOpensTheAuthorsProfile() throws Exception {
        String me = TestSupport.newNumber(), other = TestSupport.newNumber();
        TestSupport.signUp(me);
        ParseObject d = dialogue(other, "Chat");
        // Posted in this order, the other user's message becomes row 0 and the own message row 1.
        post(d, other, "hello", 7);
        post(d, me, "hi", 5);
        ConversationActivity a = open(d, 2);
        assertEquals("Chat", a.getTitle());
        View theirs = row(a, 0), mine = row(a, 1);
        // A row from another user has no delivery status view and hides its time, while an own row
        // shows its status and a time that starts with Today.
        assertNull(theirs.findViewById(R.id.deliverystatus));
        assertEquals(View.GONE, theirs.findViewById(R.id.lastMessageTime).getVisibility());
        assertEquals("sent", text(mine, R.id.deliverystatus));
        assertTrue(text(mine, R.id.lastMessageTime).startsWith("Today "));

        // Tapping the author's avatar opens Profile with the username and the avatar that post
        // stored, here 7.
        theirs.findViewById(R.id.avatarImageView).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals(other, profile.getStringExtra("username"));
        assertEquals(7, profile.getIntExtra("avatar", 0));

        // Kept so the later check can show that sending text moved the dialogue's client update
        // time forward.
        Date created = d.getDate("updatedAtByClient");
        ((EditText) a.findViewById(R.id.messageField)).setText("how are you");
        a.findViewById(R.id.sendButton).performClick();
        // The new row appears at once with status sending, before the save completes; the wait
        // below holds once a third message exists with no remote id.
        assertEquals("sending", text(row(a, 2), R.id.deliverystatus));
        TestSupport.waitFor("the sent text", () -> a.messageList.size() == 3 && a.messageList.get(2).getRemoteId() == null);
        assertEquals("how are you", a.messageList.get(2).getBody());
        // The local database's last message for this dialogue is updated as well.
        assertEquals("how are you", ChatDatabase.getInstance(a).getLastMessage(d.getObjectId()));
        // fetch may throw while the save is still pending, so an exception counts as not yet; a
        // msgCount of 1 shows that the two rows posted directly were not counted.
        TestSupport.waitFor("the dialogue's update", () -> { try { return d.fetch().getInt("msgCount") == 1; } catch (Exception e) { return false; } });
        assertEquals("how are you", d.getString("lastmessage"));
        assertTrue(d.getDate("updatedAtByClient").after(created));

        // a photo from the gallery, black on the left and white on the right
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // The left 20 columns of the 40 by 20 bitmap become black and the right 20 stay white, so
        // any blur mixes the two colours at the centre.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                picture.setPixel(x, y, Color.BLACK);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, and the uploaded file is compared byte for byte with these bytes.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The shadow content resolver serves these bytes for the gallery uri, so the activity
        // reads the picture as if a user had picked it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        a.findViewById(R.id.attachButton).performClick();
        // Item 1 of the attach dialog leads to a picker intent, which is answered with RESULT_OK
        // and the uri as data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.waitFor("the photo", () -> a.messageList.size() == 4 && a.messageList.get(3).getData() != null);
        ParseObject sent = ParseQuery.getQuery("Messages").whereEqualTo("dialogueId", d.getObjectId())
                .whereEqualTo("message", "[photo]").getFirst();
        assertTrue(Arrays.equals(png.toByteArray(), sent.getParseFile("photo").getData()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) row(a, 3).findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The centre pixel is (20, 10), the first white column next to the black half; a sharp
        // image would give red 255, so a value strictly between 40 and 215 shows the displayed
        // copy was blurred.
        int grey = Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue("blurred: " + grey, grey > 40 && grey < 215);
        // Sending the photo raises the dialogue's msgCount from 1 to 2.
        TestSupport.waitFor("the photo's update", () -> { try { return d.fetch().getInt("msgCount") == 2; } catch (Exception e) { return false; } });
    }

    @Test
    public void newPrivateChatCreatesItsDialogueOnceAndRefreshes() throws Exception {
        String me = TestSupport.newNumber(), guest = TestSupport.newNumber();
        TestSupport.signUp(me);
        // These extras ask for a new private dialogue between founder and guest; guestname becomes
        // the activity title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("new_dialogue", true).putExtra("founder", me).putExtra("guest", guest).putExtra("guestname", "Bob");
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertEquals("Bob", a.getTitle());
        // The dialogue row is created asynchronously; until messages arrive the empty view is
        // visible, and the row's last message starts as [none].
        TestSupport.waitFor("the new dialogue", () -> a.dialogueId != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
        ParseObject d = ParseQuery.getQuery("Dialogues").get(a.dialogueId);
        assertEquals(Arrays.asList(me, guest, "Bob", "[none]"), Arrays.asList(d.getString("founder"),
                d.getString("guest"), d.getString("title"), d.getString("lastmessage")));

        // A second activity built from the same extras must reuse the existing dialogue rather
        // than create another one.
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        TestSupport.waitFor("the same dialogue", () -> a.dialogueId.equals(again.dialogueId));

        post(d, guest, "yo", 3);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipeMessages);
        // The refresh listener is read from the SwipeRefreshLayout's private field and called
        // directly, as a swipe gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestSupport.waitFor("the refreshed list", () -> a.messageList.size() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());

        // a refresh keeps a list scrolled into its middle where it was
        for (int i = 0; i < 30; i++) {
            // Thirty messages are added only to the in-memory list, with no server rows, so the
            // list is long enough to scroll.
            a.messageList.add(new Message(a.dialogueId, guest, "m" + i, "", new Date(), null, "text/plain"));
        }
        a.refreshMessages();
        TestSupport.idleFor(50);
        // Scrolls to position 5 with its top 10 pixels above the list's edge; after the next
        // refresh the same position and offset must remain.
        a.messageListView.setSelectionFromTop(5, -10);
        TestSupport.idleFor(50);
        a.refreshMessages();
        TestSupport.idleFor(50);
        assertEquals(Arrays.asList(5, -10), Arrays.asList(a.messageListView.getFirstVisiblePosition(),
                a.messageListView.getChildAt(0).getTop()));
    }

    @Test
    public void deletesBlocksAndReports() throws Exception {
        String me = TestSupport.newNumber(), other = TestSupport.newNumber();
        TestSupport.signUp(me);
        // A group dialogue has the guest value group and lists both users as members.
        ParseObject d = dialogue("group", "Fans", me, other);
        post(d, me, "mine", 5);
        post(d, other, "theirs", 6);
        ConversationActivity a = open(d, 2);

        // Long-pressing row 0, the own message, offers deletion on the positive button; afterwards
        // only the other user's row remains on the server.
        a.messageListView.getOnItemLongClickListener().onItemLongClick(a.messageListView, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the deletion", () -> a.messageList.size() == 1);
        assertEquals("The message was deleted", alert());
        ParseQuery<ParseObject> messages = ParseQuery.getQuery("Messages").whereEqualTo("dialogueId", d.getObjectId());
        assertEquals(Arrays.asList(other), Arrays.asList(messages.getFirst().getString("user")));

        // Row 0 is now the other user's message; the neutral button blocks its author and creates
        // exactly one Block row from me to them.
        a.messageListView.getOnItemLongClickListener().onItemLongClick(a.messageListView, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.waitFor("the block", () -> a.getString(R.string.user_was_blocked).equals(alert()));
        assertEquals(1, ParseQuery.getQuery("Block").whereEqualTo("user", me).whereEqualTo("blocked", other).count());

        // A normal user's report only shows a confirmation.
        shadowOf(a).clickMenuItem(R.id.report);
        TestSupport.waitFor("the user's report", () -> a.getString(R.string.reported).equals(alert()));

        // Signing up as ADMIN makes it the current user; the reopened dialogue holds one message
        // after the deletion above.
        TestSupport.signUp(TestSupport.ADMIN);
        ConversationActivity admin = open(d, 1);
        shadowOf(admin).clickMenuItem(R.id.report);
        // The admin's report hides the dialogue instead: the alert quotes the title, the input
        // panel is hidden and a Dialogues query no longer returns the row.
        TestSupport.waitFor("the admin's report", () -> "\"Fans\" is hidden".equals(alert()));
        assertEquals(View.GONE, admin.findViewById(R.id.inputPanel).getVisibility());
        assertTrue(ParseQuery.getQuery("Dialogues").whereEqualTo("objectId", d.getObjectId()).find().isEmpty());
    }

    @Test
    public void joinsAGroupAndSendsAGif() throws Exception {
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        // The current user is not among the group's members, so the activity shows the join panel
        // and hides the input panel.
        ParseObject d = dialogue("group", "Open group", "someone");
        ConversationActivity a = open(d, 0);
        TestSupport.waitFor("the join panel", () -> a.joinPanel.getVisibility() == View.VISIBLE
                && a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.inputPanel).getVisibility());
        a.joinButton.performClick();
        TestSupport.waitFor("the join", () -> a.joinPanel.getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.joined_group), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.inputPanel).getVisibility());
        // Joining adds the current user to groupUsers next to the existing member.
        assertEquals(new HashSet<>(Arrays.asList("someone", me)), new HashSet<>(d.fetch().getList("groupUsers")));

        ((EditText) a.findViewById(R.id.messageField)).setText("ca");
        shadowOf(a).clickMenuItem(R.id.gifs);
        TestSupport.waitFor("the GIFs", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(Arrays.asList("cat"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.waitFor("the sent GIF", () -> a.messageList.size() == 1 && a.messageList.get(0).getData() != null);
        assertEquals(me, ParseQuery.getQuery("Messages").whereEqualTo("dialogueId", d.getObjectId()).getFirst().getString("user"));
    }
}
