/*
 * Tests ChatHelper's static helpers under Robolectric: conversation titles, month names, bitmap
 * blurring and channel adjustment, bubble colours, initialize run against a fake contacts
 * provider, and the camera permission dialog. initialize reads the static flag contactsAllowed, so
 * the test sets that flag before each call, and register is what clears needsRegistration.
 */
package ms.stealthy.chatroulette.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.model.ChatLog;
import ms.stealthy.chatroulette.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {
    @Test
    public void privateChatsShowTheFounderTheTitleAndTheGuestTheFoundersName() {
        // When the third argument is a user id ("bob"), viewer ann gets the fourth argument "Bob"
        // and viewer bob gets the second, "Ann". When the third argument is "group" or "public",
        // the fourth is shown whoever views.
        assertEquals("Bob", ChatHelper.getConversationTitle("ann", "Ann", "bob", "Bob", "ann"));
        assertEquals("Ann", ChatHelper.getConversationTitle("ann", "Ann", "bob", "Bob", "bob"));
        assertEquals("Fans", ChatHelper.getConversationTitle("ann", "Ann", "group", "Fans", "bob"));
        assertEquals("Open", ChatHelper.getConversationTitle("ann", "Ann", "public", "Open", "bob"));
    }

    @Test
    public void monthsAreAbbreviatedFrom1To12() {
        // Months are numbered 1 to 12, and 0 or 13 give an empty string rather than an exception.
        assertEquals("Jan", ChatHelper.getMonthAbbreviation(1));
        assertEquals("Dec", ChatHelper.getMonthAbbreviation(12));
        assertEquals("", ChatHelper.getMonthAbbreviation(0));
        assertEquals("", ChatHelper.getMonthAbbreviation(13));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. On 5 March getToday should read "5 Mar".
        assertEquals(now.get(Calendar.DATE) + " " + ChatHelper.getMonthAbbreviation(now.get(Calendar.MONTH) + 1),
                ChatHelper.getToday());
    }

    @Test
    public void blurSoftensASharpEdgeAndAdjustScalesTheChannels() {
        // A 20 by 1 strip, black in pixels 0 to 9 and white in 10 to 19, so the only edge lies
        // between pixels 9 and 10.
        int[] edge = new int[20];
        for (int i = 0; i < 20; i++) {
            edge[i] = i < 10 ? Color.BLACK : Color.WHITE;
        }
        Bitmap sharp = Bitmap.createBitmap(edge, 20, 1, Bitmap.Config.ARGB_8888);
        Bitmap blurred = ChatHelper.blurBitmap(sharp, 3);
        int red = Color.red(blurred.getPixel(9, 0));
        // Pixel 9 sits at the edge and is mixed with white by the blur, so its red channel lands
        // between pure black and pure white. Pixels 0 and 19 are far from the edge and stay pure.
        assertTrue("grey at the edge: " + red, red > 40 && red < 215);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(19, 0));

        Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(20, 100, 200)}, 1, 1, Bitmap.Config.ARGB_8888);
        // Consistent with each channel becoming c*2-100, clamped to 0..255: 20 gives -60 and so 0,
        // 100 stays 100, and 200 gives 300 and so 255.
        assertEquals(Color.rgb(0, 100, 255), ChatHelper.adjustBitmap(grey, 2f, -100f).getPixel(0, 0));
    }

    @Test
    public void ownMessagesGetTheirOwnBubbleColour() {
        Context context = RuntimeEnvironment.getApplication();
        Message mine = new Message("d", "ann", "hi", "", new Date(), null, "text/plain");
        Message theirs = new Message("d", "bob", "hi", "", new Date(), null, "text/plain");
        // Checks only that a message by the given user and one by someone else get different
        // colours.
        assertNotEquals(ChatHelper.getBubbleColor(context, mine, "ann"), ChatHelper.getBubbleColor(context, theirs, "ann"));
    }

    /** The device's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, args and order and returns the same two rows whatever is
         * asked. MatrixCursor.addRow throws when a row's length differs from the column count, so
         * the projection asked for must have exactly two columns, a name and then a number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor contacts = new MatrixCursor(projection);
            contacts.addRow(new Object[]{"Ann", "+1 (200) 555-0101"});
            contacts.addRow(new Object[]{"Bob", "+1 300-555-0102"});
            return contacts;
        }

        /**
         * The remaining members are inert, because the test reaches this provider only through
         * query.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void initializeCachesTheUserTheContactsAllowedAndTheInstallationsCountry() throws Exception {
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        Context context = RuntimeEnvironment.getApplication();
        ChatDatabase store = ChatDatabase.getInstance(context);
        // Registers the provider under the contacts authority, so contact queries from the app's
        // context are answered by Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With contacts not allowed, initialize caches no address book, while the profile age of
        // 30 is still cached for the signed-up user.
        ChatHelper.contactsAllowed = false;
        ChatHelper.initialize(context);
        assertNull(store.getAddressBook(me));
        assertEquals(30, store.getProfileAge(me));
        assertTrue(ChatHelper.needsRegistration);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation's country is checked by polling, since it is not yet in place right
        // after initialize returns.
        TestSupport.waitFor("the country", () -> ChatHelper.country.equals(installation.getString("country")));

        ChatHelper.contactsAllowed = true;
        ChatHelper.initialize(context);
        ChatLog addressBook = store.getAddressBook(me);
        assertEquals(Arrays.asList("Ann", "Bob"), addressBook.getNames());
        // Spaces, brackets and dashes are dropped from the numbers: "+1 (200) 555-0101" becomes
        // "+12005550101".
        assertEquals(Arrays.asList("+12005550101", "+13005550102"), addressBook.getNumbers());
        // register records the user on the Parse installation and clears needsRegistration, which
        // initialize had left true.
        new ChatHelper(context).register(context, me);
        assertEquals(me, installation.getString("user"));
        assertFalse(ChatHelper.needsRegistration);
    }

    @Test
    public void thePermissionDialogAsksAgainOrLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each dialog is answered by a click, and the effects are checked after idleFor. The
        // positive button requests CAMERA and keeps the activity open; the negative button
        // finishes it.
        ChatHelper.requestCamera(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(50);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertFalse(activity.isFinishing());
        ChatHelper.requestCamera(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(50);
        assertTrue(activity.isFinishing());
    }
}
