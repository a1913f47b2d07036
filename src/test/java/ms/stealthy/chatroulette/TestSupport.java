package ms.stealthy.chatroulette;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Users on the local server, and waiting for what the main looper delivers. */
public final class TestSupport {
    /** In the server's config "admins" (stubs/parse-server/start.sh). */
    public static final String ADMIN = "+15550000001";
    public static final String PASSWORD = "secret";
    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    /** A phone number no test used before. */
    public static String newNumber() {
        return "+1" + (2000000000L + RANDOM.nextInt(1000000000));
    }

    /** Signs the number up, or in when it exists already; it is then the current user. */
    public static ParseUser signUp(String number) throws ParseException {
        try {
            return ParseUser.logIn(number, PASSWORD);
        } catch (ParseException notYet) {
            ParseUser user = new ParseUser();
            user.setUsername(number);
            user.setPassword(PASSWORD);
            user.put("profileName", "User " + number.substring(number.length() - 4));
            user.put("age", 30);
            user.put("female", false);
            user.put("avatar", 5);
            user.signUp();
            return user;
        }
    }

    /**
     * Saves a Dialogues row (last message "hello", language "en", no members) updated the given
     * seconds ago; more holds further field names and values.
     */
    public static ParseObject saveDialogue(String founder, String guest, String title, long secondsAgo, Object... more)
            throws ParseException {
        ParseObject dialogue = new ParseObject("Dialogues");
        dialogue.put("founder", founder);
        dialogue.put("guest", guest);
        dialogue.put("title", title);
        dialogue.put("founderName", "Founder " + founder.substring(founder.length() - 4));
        dialogue.put("lastmessage", "hello");
        dialogue.put("updatedAtByClient", new Date(System.currentTimeMillis() - secondsAgo * 1000));
        dialogue.put("groupUsers", new ArrayList<String>());
        dialogue.put("VKusers", new ArrayList<String>());
        dialogue.put("lang", "en");
        dialogue.put("msgCount", 0);
        dialogue.put("muted", false);
        dialogue.put("blocked", false);
        for (int i = 0; i < more.length; i += 2) {
            dialogue.put((String) more[i], more[i + 1]);
        }
        dialogue.save();
        return dialogue;
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idleFor(10);
        }
    }

    /** Runs the main looper for a while, for what may come and must not. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
