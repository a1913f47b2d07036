package ms.stealthy.chatroulette.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.activities.ConversationActivity;
import ms.stealthy.chatroulette.model.ChatLog;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.Message;
import ms.stealthy.chatroulette.model.RoomInfo;

/**
 * Shared state and helpers of the screens: permissions, languages, titles, dates, server rows
 * mapped to models, avatars and photo effects.
 */
public class ChatHelper {
    public static boolean contactsAllowed;
    public static boolean cameraAllowed;
    public static boolean storageAllowed;
    public static boolean cameraReady;
    public static boolean initialized;
    public static boolean avatarChangeEnabled = true;
    public static boolean ratePromptEnabled = true;
    public static boolean needsRegistration;
    /** The main screen's page: 0 top chats, 1 dialogues, 2 contacts. */
    public static int currentTab;
    /** Stored on the installation; the chooser's country, else the device's. */
    public static String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    static String applicationKey;
    static String clientKey;
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    static final int PERMISSIONS_REQUEST = 7;

    private final Context context;

    public ChatHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Keys reach the app in this form already: they are handed on unchanged. */
    public static String decode(String value) {
        return value;
    }

    public static void initialize(String applicationKey, String clientKey) {
        ChatHelper.applicationKey = applicationKey;
        ChatHelper.clientKey = clientKey;
    }

    /**
     * Per-login setup: caches the user's profile and, when contacts are allowed, his address book;
     * tells whether the installation must be registered to him, and stores the country on it.
     */
    public static void initialize(Context context) {
        ParseUser user = ParseUser.getCurrentUser();
        ChatDatabase store = ChatDatabase.getInstance(context);
        store.saveRoomInfo(updateProfile(user, new RoomInfo()));
        if (contactsAllowed) {
            store.saveAddressBook(readContacts(context, user.getUsername()));
        }
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        needsRegistration = !user.getUsername().equals(installation.getString("user"));
        installation.fetchIfNeededInBackground(new CountryUpdateCallback());
        cameraReady = cameraAllowed;
        initialized = true;
    }

    private static ChatLog readContacts(Context context, String owner) {
        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
                // usernames are numbers without spaces, dashes or brackets
                numbers.add(cursor.getString(1).replaceAll("[^+0-9]", ""));
            }
            cursor.close();
        }
        return new ChatLog(owner, names, numbers);
    }

    /** Puts the user on this installation, so his pushes reach this device. */
    public void register(Context context, String username) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user", username);
        installation.saveInBackground();
        needsRegistration = false;
    }

    /** Adds a group the user joined to his cached dialogues. */
    public void addGroupMember(String dialogueId, String username) {
        ChatDatabase.getInstance(context).addDialogueForUser(dialogueId, username);
    }

    public static List<String> getSupportedLanguages() {
        return Arrays.asList("en", "es", "de", "ru", "pt", "lv");
    }

    public static String getDefaultLanguage() {
        return "en";
    }

    /** The device's language when supported, else the default. */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return getSupportedLanguages().contains(language) ? language : getDefaultLanguage();
    }

    /** Explains why the camera needs permissions: ask again, or leave the screen. */
    public static void requestCamera(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(activity.getString(R.string.permissions_title));
        dialog.setMessage(activity.getString(R.string.permissions_camera));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ask_again),
                new DismissDialogListener(dialog, activity));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.exit),
                new ExitDialogListener(dialog, activity));
        dialog.show();
    }

    static void handleDismissDialog(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
    }

    static void handleExitDialog(Activity activity) {
        activity.finish();
    }

    /** 1 gives "Jan" and 12 "Dec"; other numbers give "". */
    public static String getMonthAbbreviation(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    /** Today as the dialogue rows show a date, such as "7 Mar". */
    public static String getToday() {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.DATE) + " " + getMonthAbbreviation(today.get(Calendar.MONTH) + 1);
    }

    /**
     * A group or public chat shows its title. A private chat shows its founder the title (the
     * guest's name as he gave it) and its guest the founder's name.
     */
    public static String getConversationTitle(String sender, String senderName, String recipient, String title,
                                              String me) {
        if ("group".equals(recipient) || "public".equals(recipient) || me.equals(sender)) {
            return title;
        }
        return senderName;
    }

    public static void openDialogue(Dialogue dialogue, Activity activity, boolean animate) {
        Intent intent = new Intent(activity, ConversationActivity.class);
        intent.putExtra("dialogueId", dialogue.getDialogueId());
        intent.putExtra("title", getConversationTitle(dialogue.getSender(), dialogue.getSenderName(),
                dialogue.getRecipient(), dialogue.getTitle(), ParseUser.getCurrentUser().getUsername()));
        intent.putExtra("founder", dialogue.getSender());
        intent.putExtra("guest", dialogue.getRecipient());
        activity.startActivity(intent);
        if (animate) {
            activity.overridePendingTransition(R.animator.enter_from_right, R.animator.exit_to_left);
        }
    }

    /** A Messages row, with the author's avatar. */
    public static Message parseMessage(ParseObject row) {
        ParseFile photo = row.getParseFile("photo");
        byte[] data = null;
        if (photo != null) {
            try {
                data = photo.getData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String subject = row.has("title") ? row.getString("title") : "";
        Message message = new Message(row.getString("dialogueId"), row.getString("user"), row.getString("message"),
                subject, row.getCreatedAt(), data, photo != null ? "image/jpeg" : "text/plain");
        message.setAvatar(row.getInt("avatar"));
        return message;
    }

    /** Copies a _User row into the profile: label username, size age, active female, rank avatar. */
    public static RoomInfo updateProfile(ParseObject user, RoomInfo profile) {
        profile.setUsername(user.getString("username"));
        profile.setName(user.getString("profileName"));
        profile.setAge(user.getInt("age"));
        profile.setFemale(user.getBoolean("female"));
        profile.setAvatar(user.getInt("avatar"));
        profile.setObjectId(user.getObjectId());
        return profile;
    }

    /**
     * A new Dialogues row founded by the current user, with no message yet; founderName is his
     * cached profile name.
     */
    public static ParseObject newDialogue(Context context, String guest, String title, List<String> groupUsers) {
        String me = ParseUser.getCurrentUser().getUsername();
        String name = ChatDatabase.getInstance(context).getProfile(me).getName();
        ParseObject dialogue = new ParseObject("Dialogues");
        dialogue.put("founder", me);
        dialogue.put("guest", guest);
        dialogue.put("title", title);
        dialogue.put("founderName", name == null || name.isEmpty() ? "Anonymous" : name);
        dialogue.put("lastmessage", "[none]");
        dialogue.put("updatedAtByClient", new Date());
        dialogue.put("groupUsers", groupUsers);
        dialogue.put("VKusers", new ArrayList<String>());
        dialogue.put("lang", getLanguage());
        dialogue.put("msgCount", 0);
        dialogue.put("muted", false);
        dialogue.put("blocked", false);
        return dialogue;
    }

    public static Bitmap getAvatarBitmap(int avatar, Context context) {
        int id = context.getResources().getIdentifier("_" + avatar, "raw", context.getPackageName());
        InputStream stream = context.getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** The user's own messages get one colour, the others another. */
    public static int getBubbleColor(Context context, Message message, String username) {
        int color = message.getAuthor().equals(username) ? R.color.bubble_own : R.color.bubble_other;
        return context.getResources().getColor(color);
    }

    /** Each colour channel becomes channel * contrast + brightness, kept within 0..255. */
    public static Bitmap adjustBitmap(Bitmap bitmap, float contrast, float brightness) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), channel(Color.red(p) * contrast + brightness),
                    channel(Color.green(p) * contrast + brightness), channel(Color.blue(p) * contrast + brightness));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int channel(float value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    /** A box blur: each pixel becomes the mean of the pixels within radius, across and down. */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        boxBlur(pixels, across, width, height, 1, width, radius);
        boxBlur(across, pixels, height, width, width, 1, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Blurs lines of length items: item i of line j is at j * lineStep + i * step. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[start + k * step];
                    a += Color.alpha(p);
                    r += Color.red(p);
                    g += Color.green(p);
                    b += Color.blue(p);
                }
                int n = to - from + 1;
                out[start + i * step] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }
}
