package ms.stealthy.chatroulette.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import ms.stealthy.chatroulette.model.Message;

@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {
    @Test
    public void privateChatsShowTheFounderTheTitleAndTheGuestTheFoundersName() {
        assertEquals("Bob", ChatHelper.getConversationTitle("ann", "Ann", "bob", "Bob", "ann"));
        assertEquals("Ann", ChatHelper.getConversationTitle("ann", "Ann", "bob", "Bob", "bob"));
        assertEquals("Fans", ChatHelper.getConversationTitle("ann", "Ann", "group", "Fans", "bob"));
        assertEquals("Open", ChatHelper.getConversationTitle("ann", "Ann", "public", "Open", "bob"));
    }

    @Test
    public void monthsAreAbbreviatedFrom1To12() {
        assertEquals("Jan", ChatHelper.getMonthAbbreviation(1));
        assertEquals("Dec", ChatHelper.getMonthAbbreviation(12));
        assertEquals("", ChatHelper.getMonthAbbreviation(0));
        assertEquals("", ChatHelper.getMonthAbbreviation(13));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DATE) + " " + ChatHelper.getMonthAbbreviation(now.get(Calendar.MONTH) + 1),
                ChatHelper.getToday());
    }

    @Test
    public void blurSoftensASharpEdgeAndAdjustScalesTheChannels() {
        int[] edge = new int[20];
        for (int i = 0; i < 20; i++) {
            edge[i] = i < 10 ? Color.BLACK : Color.WHITE;
        }
        Bitmap sharp = Bitmap.createBitmap(edge, 20, 1, Bitmap.Config.ARGB_8888);
        Bitmap blurred = ChatHelper.blurBitmap(sharp, 3);
        int red = Color.red(blurred.getPixel(9, 0));
        assertTrue("grey at the edge: " + red, red > 40 && red < 215);
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
        assertEquals(Color.WHITE, blurred.getPixel(19, 0));

        Bitmap grey = Bitmap.createBitmap(new int[]{Color.rgb(20, 100, 200)}, 1, 1, Bitmap.Config.ARGB_8888);
        assertEquals(Color.rgb(0, 100, 255), ChatHelper.adjustBitmap(grey, 2f, -100f).getPixel(0, 0));
    }

    @Test
    public void ownMessagesGetTheirOwnBubbleColour() {
        Context context = RuntimeEnvironment.getApplication();
        Message mine = new Message("d", "ann", "hi", "", new Date(), null, "text/plain");
        Message theirs = new Message("d", "bob", "hi", "", new Date(), null, "text/plain");
        assertNotEquals(ChatHelper.getBubbleColor(context, mine, "ann"), ChatHelper.getBubbleColor(context, theirs, "ann"));
    }
}
