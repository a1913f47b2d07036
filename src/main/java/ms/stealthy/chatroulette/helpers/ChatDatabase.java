/*
 * SQLite helper with one shared instance over the application context and eight tables created in
 * onCreate, of which only profiles has a key. Most readers go through strings, which returns the
 * first column of a raw query, or read cursors by column position, so they depend on the column
 * order in onCreate. saveMessages and saveAddressBook delete a dialogue's or an owner's rows first
 * so that they replace them, addDialogueForUser deletes the owner's copy before copying, and
 * profiles replace on a username conflict. saveDialogues, addExcludedDialogue, addBlockedDialogue,
 * addBlock and addNotification only append, so they can store duplicates. reset empties every
 * table named in TABLES.
 */
package ms.stealthy.chatroulette.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ms.stealthy.chatroulette.model.ChatLog;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.Message;
import ms.stealthy.chatroulette.model.NamePair;
import ms.stealthy.chatroulette.model.RoomInfo;

/**
 * Local cache: dialogues per owner (a username, or "topchats"), the dialogues each user excluded
 * or blocked, blocked users, profiles, messages, pending notifications and address books.
 */
public class ChatDatabase extends SQLiteOpenHelper {
    /**
     * reset empties only the tables listed here, so a table added in onCreate must be added here
     * too.
     */
    private static final String[] TABLES = {"dialogues", "excluded", "blocked_dialogues", "blocks",
            "profiles", "messages", "notifications", "contacts"};
    private static ChatDatabase instance;

    private ChatDatabase(Context context) {
        // onCreate runs only when chat.db doesn't exist yet; SQLiteOpenHelper compares the version
        // 1 given here with the stored one to decide whether onUpgrade runs.
        super(context, "chat.db", null, 1);
    }

    /**
     * synchronized so that two threads can't each build a helper. The application context keeps
     * the instance from holding on to an activity.
     */
    public static synchronized ChatDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dialogues reads these columns by position 0 to 10, skipping owner at 1. createdAt holds
        // milliseconds taken from updatedAtByClient when that field is present.
        db.execSQL("CREATE TABLE dialogues (dialogueId TEXT, owner TEXT, sender TEXT, recipient TEXT, "
                + "lastMessage TEXT, title TEXT, muted INTEGER, blocked INTEGER, createdAt INTEGER, "
                + "preview TEXT, updatedAt INTEGER)");
        db.execSQL("CREATE TABLE excluded (dialogueId TEXT, username TEXT)");
        db.execSQL("CREATE TABLE blocked_dialogues (dialogueId TEXT, username TEXT)");
        db.execSQL("CREATE TABLE blocks (user TEXT, blocked TEXT)");
        // The username key is what lets saveRoomInfo replace a profile instead of adding a second
        // row.
        db.execSQL("CREATE TABLE profiles (username TEXT PRIMARY KEY, name TEXT, age INTEGER, "
                + "female INTEGER, avatar INTEGER, tag TEXT)");
        // getMessages reads these columns by position 0 to 7 in this order.
        db.execSQL("CREATE TABLE messages (dialogueId TEXT, user TEXT, body TEXT, subject TEXT, "
                + "sentAt INTEGER, data BLOB, mimeType TEXT, avatar INTEGER)");
        db.execSQL("CREATE TABLE notifications (dialogueId TEXT)");
        db.execSQL("CREATE TABLE contacts (owner TEXT, name TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Collects column 0 of every row as a string; when nothing matches the list is empty, never
     * null.
     */
    private List<String> strings(String sql, String... args) {
        List<String> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Columns and values are paired by index, so values needs at least as many items as columns.
     * Each value is stored as its string form, for example 5 as "5", and null stays null. insert's
     * result is ignored, so a failed insert goes unnoticed.
     */
    private void insert(String table, String[] columns, Object... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            row.put(columns[i], values[i] == null ? null : String.valueOf(values[i]));
        }
        getWritableDatabase().insert(table, null, row);
    }

    // Dialogues

    /** The owner's cached dialogues, newest first; the top chats in the server's order, as saved. */
    public List<Dialogue> getDialogues(String owner) {
        // The "topchats" rows come back in insertion order (rowid), and every other owner's rows
        // by createdAt, newest first.
        return dialogues("owner = ?", owner, "topchats".equals(owner) ? "rowid" : "createdAt DESC");
    }

    /**
     * Matches across all owners, so one dialogue comes back once for each owner that caches it.
     */
    public List<Dialogue> getDialoguesById(String dialogueId) {
        return dialogues("dialogueId = ?", dialogueId, "createdAt DESC");
    }

    private List<Dialogue> dialogues(String where, String arg, String order) {
        List<Dialogue> result = new ArrayList<>();
        Cursor c = getReadableDatabase().query("dialogues", null, where, new String[]{arg}, null, null, order);
        while (c.moveToNext()) {
            // Column positions follow onCreate; owner (1) is not read, and both times turn from
            // milliseconds back into Dates.
            result.add(new Dialogue(c.getString(0), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getInt(6) != 0, c.getInt(7) != 0, new Date(c.getLong(8)),
                    c.getString(9), new Date(c.getLong(10)), 0));
        }
        c.close();
        return result;
    }

    /** Caches Dialogues rows for the owner; the time shown is updatedAtByClient. */
    public void saveDialogues(List<ParseObject> rows, String owner) {
        for (ParseObject d : rows) {
            // When updatedAtByClient is missing, createdAt falls back to the server's updatedAt.
            Date shown = d.getDate("updatedAtByClient");
            ContentValues row = new ContentValues();
            row.put("dialogueId", d.getObjectId());
            row.put("owner", owner);
            row.put("sender", d.getString("founder"));
            row.put("recipient", d.getString("guest"));
            row.put("lastMessage", d.getString("lastmessage"));
            row.put("title", d.getString("title"));
            row.put("muted", d.getBoolean("muted") ? 1 : 0);
            row.put("blocked", d.getBoolean("blocked") ? 1 : 0);
            row.put("createdAt", (shown != null ? shown : d.getUpdatedAt()).getTime());
            row.put("preview", d.getString("founderName"));
            row.put("updatedAt", d.getUpdatedAt().getTime());
            // A plain insert with no key, so saving the same rows again for an owner adds
            // duplicates unless deleteDialoguesForUser or deleteDialogue ran first.
            getWritableDatabase().insert("dialogues", null, row);
        }
    }

    /** Caches for the owner a copy of a dialogue that another owner's cache holds. */
    public void addDialogueForUser(String dialogueId, String owner) {
        // Deleting first leaves the owner one copy. The select copies a single row with that id
        // from whichever owner still holds one; when no such row is left, nothing is inserted.
        deleteDialogue(dialogueId, owner);
        getWritableDatabase().execSQL("INSERT INTO dialogues SELECT dialogueId, ?, sender, recipient, "
                + "lastMessage, title, muted, blocked, createdAt, preview, updatedAt FROM dialogues "
                + "WHERE dialogueId = ? LIMIT 1", new Object[]{owner, dialogueId});
    }

    public void deleteDialogues(List<String> dialogueIds, String owner) {
        for (String id : dialogueIds) {
            deleteDialogue(id, owner);
        }
    }

    public void deleteDialogue(String dialogueId, String owner) {
        getWritableDatabase().delete("dialogues", "dialogueId = ? AND owner = ?", new String[]{dialogueId, owner});
    }

    public void deleteDialoguesForUser(String owner) {
        getWritableDatabase().delete("dialogues", "owner = ?", new String[]{owner});
    }

    // Excluded (deleted or left) and blocked dialogues

    public void addExcludedDialogue(String dialogueId, String username) {
        insert("excluded", new String[]{"dialogueId", "username"}, dialogueId, username);
    }

    public void deleteExcludedForUser(String username) {
        getWritableDatabase().delete("excluded", "username = ?", new String[]{username});
    }

    public List<Dialogue> getFilteredExcludedDialogues(List<Dialogue> dialogues, String username) {
        // Returns a new list in the input order without the ids this user excluded; the input list
        // is not changed.
        return without(dialogues, strings("SELECT dialogueId FROM excluded WHERE username = ?", username));
    }

    public void addBlockedDialogue(String dialogueId, String username) {
        insert("blocked_dialogues", new String[]{"dialogueId", "username"}, dialogueId, username);
    }

    public List<String> getBlockedDialogueIds(String username) {
        return strings("SELECT dialogueId FROM blocked_dialogues WHERE username = ?", username);
    }

    public void deleteBlockedDialoguesForUser(String username) {
        getWritableDatabase().delete("blocked_dialogues", "username = ?", new String[]{username});
    }

    public List<Dialogue> excludeBlocked(List<Dialogue> dialogues, String username) {
        return without(dialogues, getBlockedDialogueIds(username));
    }

    /**
     * ids is a List, so each dialogue costs a scan of it; order is kept.
     */
    private static List<Dialogue> without(List<Dialogue> dialogues, List<String> ids) {
        List<Dialogue> result = new ArrayList<>();
        for (Dialogue d : dialogues) {
            if (!ids.contains(d.getDialogueId())) {
                result.add(d);
            }
        }
        return result;
    }

    // Blocked users: first blocks second

    public void addBlock(NamePair pair) {
        // The first name blocks the second; adding the same pair twice stores two rows.
        insert("blocks", new String[]{"user", "blocked"}, pair.getFirst(), pair.getSecond());
    }

    public void removeBlock(String user, String blocked) {
        getWritableDatabase().delete("blocks", "user = ? AND blocked = ?", new String[]{user, blocked});
    }

    /** The block of blocked by user, or null. */
    public NamePair getBlock(String user, String blocked) {
        // The pair is built from the arguments, so any matching row, duplicates included, gives a
        // non-null result.
        List<String> found = strings("SELECT blocked FROM blocks WHERE user = ? AND blocked = ?", user, blocked);
        return found.isEmpty() ? null : new NamePair(user, blocked);
    }

    public void deleteBlocksForUser(String user) {
        getWritableDatabase().delete("blocks", "user = ?", new String[]{user});
    }

    public void saveRoomInfo(RoomInfo profile) {
        ContentValues row = new ContentValues();
        row.put("username", profile.getUsername());
        row.put("name", profile.getName());
        row.put("age", profile.getAge());
        row.put("female", profile.isFemale() ? 1 : 0);
        row.put("avatar", profile.getAvatar());
        row.put("tag", profile.getObjectId());
        // CONFLICT_REPLACE swaps out the whole row for an existing username.
        getWritableDatabase().insertWithOnConflict("profiles", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The cached profile; an unknown user gets an empty one, never null. */
    public RoomInfo getProfile(String username) {
        // When no row matches, the fields keep what RoomInfo's no-argument constructor sets.
        RoomInfo profile = new RoomInfo();
        Cursor c = getReadableDatabase().query("profiles", null, "username = ?", new String[]{username},
                null, null, null);
        if (c.moveToFirst()) {
            profile.setUsername(c.getString(0));
            profile.setName(c.getString(1));
            profile.setAge(c.getInt(2));
            profile.setFemale(c.getInt(3) != 0);
            profile.setAvatar(c.getInt(4));
            profile.setObjectId(c.getString(5));
        }
        c.close();
        return profile;
    }

    /**
     * For an unknown user this is the age of the empty profile from getProfile.
     */
    public int getProfileAge(String username) {
        return getProfile(username).getAge();
    }

    // Messages

    /** Replaces the cached messages of a dialogue. */
    public void saveMessages(String dialogueId, List<Message> messages) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting and then inserting row by row, outside any transaction, replaces the dialogue's
        // cache as a whole.
        db.delete("messages", "dialogueId = ?", new String[]{dialogueId});
        for (Message m : messages) {
            ContentValues row = new ContentValues();
            row.put("dialogueId", dialogueId);
            row.put("user", m.getAuthor());
            row.put("body", m.getBody());
            row.put("subject", m.getSubject());
            row.put("sentAt", m.getSentAt().getTime());
            row.put("data", m.getData());
            row.put("mimeType", m.getMimeType());
            row.put("avatar", m.getAvatar());
            db.insert("messages", null, row);
        }
    }

    /** The newest messages of a dialogue, at most limit, oldest first. */
    public List<Message> getMessages(String dialogueId, int limit) {
        List<Message> result = new ArrayList<>();
        Cursor c = getReadableDatabase().query("messages", null, "dialogueId = ?", new String[]{dialogueId},
                null, null, "sentAt DESC", String.valueOf(limit));
        while (c.moveToNext()) {
            Message m = new Message(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    new Date(c.getLong(4)), c.getBlob(5), c.getString(6));
            m.setAvatar(c.getInt(7));
            result.add(0, m);
        }
        c.close();
        return result;
    }

    /** The body of the newest cached message of a dialogue, or null. */
    public String getLastMessage(String dialogueId) {
        List<String> found = strings("SELECT body FROM messages WHERE dialogueId = ? ORDER BY sentAt DESC LIMIT 1",
                dialogueId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The avatars of the newest cached messages' authors, at most limit. */
    public List<Integer> getRecentAvatars(int limit) {
        List<Integer> result = new ArrayList<>();
        // GROUP BY gives one row per avatar value, ordered by that avatar's latest sentAt, so an
        // author with many recent messages counts once.
        for (String avatar : strings("SELECT avatar FROM messages GROUP BY avatar ORDER BY MAX(sentAt) DESC LIMIT ?",
                String.valueOf(limit))) {
            result.add(Integer.valueOf(avatar));
        }
        return result;
    }

    // Notifications shown and not yet cleared

    public void addNotification(String dialogueId) {
        // Not deduplicated, so adding the same id twice leaves two rows.
        insert("notifications", new String[]{"dialogueId"}, dialogueId);
    }

    /**
     * One entry per stored row, so the list's size counts how often the id was added.
     */
    public List<String> getNotifications(String dialogueId) {
        return strings("SELECT dialogueId FROM notifications WHERE dialogueId = ?", dialogueId);
    }

    public void removeNotification(String dialogueId) {
        // Deletes every row for the id at once.
        getWritableDatabase().delete("notifications", "dialogueId = ?", new String[]{dialogueId});
    }

    public void clearNotifications() {
        getWritableDatabase().delete("notifications", null, null);
    }

    // Address books: the contacts' names and phone numbers, item for item

    public void saveAddressBook(ChatLog addressBook) {
        String owner = addressBook.getOwner();
        // Deleting the owner's rows first makes saving replace the address book rather than add to
        // it.
        getWritableDatabase().delete("contacts", "owner = ?", new String[]{owner});
        // numbers must have at least as many items as names.
        for (int i = 0; i < addressBook.getNames().size(); i++) {
            insert("contacts", new String[]{"owner", "name", "number"}, owner, addressBook.getNames().get(i),
                    addressBook.getNumbers().get(i));
        }
    }

    /** The user's address book, or null when none was saved. */
    public ChatLog getAddressBook(String owner) {
        List names = new ArrayList();
        List numbers = new ArrayList();
        Cursor c = getReadableDatabase().query("contacts", new String[]{"name", "number"}, "owner = ?",
                new String[]{owner}, null, null, "name");
        while (c.moveToNext()) {
            names.add(c.getString(0));
            numbers.add(c.getString(1));
        }
        c.close();
        // An owner saved with no contacts gets null, the same as one never saved.
        return names.isEmpty() ? null : new ChatLog(owner, names, numbers);
    }

    /** Empties every table. */
    public void reset() {
        // Deletes the rows but keeps the tables, so onCreate isn't needed again.
        for (String table : TABLES) {
            getWritableDatabase().delete(table, null, null);
        }
    }
}
