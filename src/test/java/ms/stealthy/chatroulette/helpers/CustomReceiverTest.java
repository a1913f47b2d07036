/*
 * Sends Parse push broadcasts to the app and counts the notifications that follow. A push for a
 * dialogue cached for the signed-in user notifies at most once in 30 seconds, a push for an
 * unknown dialogue id adds none, and turning the notifications_enabled preference off suppresses
 * pushes even after the interval. The test then follows the first notification's intent through
 * MainSliderActivity to ConversationActivity.
 */
package ms.stealthy.chatroulette.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;

import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.activities.ConversationActivity;
import ms.stealthy.chatroulette.activities.MainSliderActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String dialogueId) {
        // A push is the Parse receive action, limited to this app's package, with JSON under
        // com.parse.Data that carries a title, an alert and the dialogueId.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"title\":\"Ann\",\"alert\":\"hi\",\"dialogueId\":\"" + dialogueId + "\"}"));
        TestSupport.idleFor(50);
    }

    @Test
    public void aPushForACachedDialogueNotifiesOnceIn30SecondsAndOpensIt() throws Exception {
        String me = TestSupport.newNumber();
        TestSupport.signUp(me);
        ParseObject dialogue = TestSupport.saveDialogue(me, TestSupport.newNumber(), "chat", 0);
        ChatDatabase.getInstance(app).saveDialogues(Arrays.asList(dialogue), me);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        push(dialogue.getObjectId());
        assertEquals(1, notifications.size());
        // A repeat within 30 seconds and a push for an uncached id leave the count at 1. Moving
        // the main looper's clock on by 30 seconds lets the next push through, making 2.
        push(dialogue.getObjectId());
        push("unknown");
        assertEquals(1, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        push(dialogue.getObjectId());
        assertEquals(2, notifications.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // commit writes synchronously, so the flag is already off for the next push. Another 30
        // seconds have passed by then, so the unchanged count shows the effect of the preference
        // and not of the interval.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("notifications_enabled", false).commit();
        push(dialogue.getObjectId());
        assertEquals(2, notifications.size());

        // The first notification's contentIntent carries from_notification. Launching
        // MainSliderActivity with that intent makes it start ConversationActivity for the same
        // dialogueId.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("from_notification", false));
        MainSliderActivity main = Robolectric.buildActivity(MainSliderActivity.class, open).setup().get();
        Intent conversation = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(dialogue.getObjectId(), conversation.getStringExtra("dialogueId"));
    }
}
