/*
 * Receives Parse push broadcasts and reads the payload JSON from the "com.parse.Data" extra. A
 * message is shown only if the "notifications_enabled" preference is on (default true), the
 * dialogue exists locally, and it has no stored notification record. Showing one stores a record
 * and posts a DelayedCleanup that removes it 30 seconds later, so repeats for a dialogue stay
 * silent in that window. The store field is set in onReceive and later read by DelayedCleanup.
 */
package ms.stealthy.chatroulette.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import java.util.Random;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.activities.MainSliderActivity;

import org.json.JSONObject;

public class CustomReceiver extends ParsePushBroadcastReceiver {
    ChatDatabase store;

    private void showNotification(Context context, String title, String message, String dialogueId) {
        // The dialogue id becomes the intent's data URI, so intents for different dialogues are
        // not equal. With request code 0 and FLAG_UPDATE_CURRENT, pending intents for the same
        // dialogue are reused and their extras updated.
        Intent intent = new Intent(null, Uri.parse(dialogueId), context, MainSliderActivity.class);
        intent.putExtra("from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        //Get mNotificationManager reference
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // From Lollipop on the white logo is the small icon; the large icon is always the regular
        // logo.
        int drawableId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.raw.logo_white : R.raw.logo;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.raw.logo);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(drawableId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.gong));
        mBuilder.setContentIntent(pendingIntent);

        //Build the notification and issue it with the notification manager
        Notification notification = mBuilder.build();
        // nextInt(8999) + 1000 gives an id from 1000 to 9998, so each notification usually gets
        // its own entry instead of replacing the last one. Two can still collide by chance.
        mNotificationManager.notify(new Random().nextInt(8999) + 1000, notification);
    }

    private void scheduleDelayedTask(String dialogueId) {

        Handler handler = new Handler();
        // The Handler uses the calling thread's looper, and the cleanup runs after 30000 ms, which
        // is 30 seconds.
        handler.postDelayed(new DelayedCleanup(this, dialogueId), 30000);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        boolean notificationsEnabled = prefs.getBoolean("notifications_enabled", true);


        try {

            if (notificationsEnabled) {
                // A missing extras bundle, a null string or malformed JSON throws here and is
                // caught below, so the push is dropped with only a log line.
                String jsonString = intent.getExtras().getString("com.parse.Data");
                JSONObject json = new JSONObject(jsonString);

                String title = json.has("title") ? json.getString("title") : context.getResources().getString(R.string.app_name);
                String message = json.has("alert") ? json.getString("alert") : null;
                String dialogueId = json.has("dialogueId") ? json.getString("dialogueId") : null;


                // Both an alert text and a dialogue id are required; a title falls back to the app
                // name, but these do not.
                if (message != null && dialogueId != null) {
                    store = ChatDatabase.getInstance(context);

                    // Unknown dialogues are ignored. The record added next is what blocks further
                    // notifications for this dialogue until the delayed cleanup deletes it.
                    if (!store.getDialoguesById(dialogueId).isEmpty()) {
                        if (store.getNotifications(dialogueId).isEmpty()) {
                            store.addNotification(dialogueId);
                            showNotification(context, title, message, dialogueId);
                            scheduleDelayedTask(dialogueId);
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e("NOTIF ERROR", e.toString());
        }


    }
}
