/*
 * Exercises the ChatDatabase instance got for the Robolectric application: dialogues kept per
 * owner and read back newest first, the exclusion and block filters chained over them, blocks kept
 * per ordered pair of names, profiles, messages and notification records. Every test goes through
 * the one store field, and several of them reuse the name "ann".
 */
package ms.stealthy.chatroulette.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ms.stealthy.chatroulette.TestSupport;
import ms.stealthy.chatroulette.model.Dialogue;
import ms.stealthy.chatroulette.model.Message;
import ms.stealthy.chatroulette.model.NamePair;
import ms.stealthy.chatroulette.model.RoomInfo;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    private final ChatDatabase store = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Reduces dialogues to their ids in list order, so the assertions compare ordering without
     * comparing whole Dialogue objects.
     */
    private static List<String> ids(List<Dialogue> dialogues) {
        List<String> ids = new ArrayList<>();
        for (Dialogue d : dialogues) {
            ids.add(d.getDialogueId());
        }
        return ids;
    }

    @Test
    public void dialoguesAreKeptPerOwnerNewestFirstLessThoseHeExcludedOrBlocked() throws Exception {
        String ann = TestSupport.newNumber();
        TestSupport.signUp(ann);
        // The last arguments 60, 30 and 0 are all that sets the three dialogues apart, and the
        // expected order recent, mid, old puts the one saved with 0 first.
        ParseObject old = TestSupport.saveDialogue(ann, "bob", "old", 60);
        ParseObject mid = TestSupport.saveDialogue(ann, "cy", "mid", 30);
        ParseObject recent = TestSupport.saveDialogue(ann, "dan", "recent", 0);
        // Saved in the order old, recent, mid, so the order asserted below comes from the store's
        // sorting and not from the order of insertion.
        store.saveDialogues(Arrays.asList(old, recent, mid), "ann");
        // The same ParseObject is also saved under bob, which lets the last assertion show that
        // ann's exclusion and block do not reach bob's copy.
        store.saveDialogues(Arrays.asList(old), "bob");
        List<Dialogue> anns = store.getDialogues("ann");
        assertEquals(Arrays.asList(recent.getObjectId(), mid.getObjectId(), old.getObjectId()), ids(anns));
        // The recipient is the second argument given to saveDialogue.
        assertEquals("dan", anns.get(0).getRecipient());

        // Recent is excluded and old is blocked, so after both filters, exclusion first, only mid
        // is left.
        store.addExcludedDialogue(recent.getObjectId(), "ann");
        store.addBlockedDialogue(old.getObjectId(), "ann");
        assertEquals(Arrays.asList(mid.getObjectId()),
                ids(store.excludeBlocked(store.getFilteredExcludedDialogues(anns, "ann"), "ann")));
        List<Dialogue> bobs = store.getDialogues("bob");
        // Bob's single dialogue is the one ann blocked, yet it survives, because blocks and
        // exclusions are recorded under their owner.
        assertEquals(1, store.excludeBlocked(store.getFilteredExcludedDialogues(bobs, "bob"), "bob").size());
    }

    @Test
    public void blocksAreAddedAndRemovedPerPair() {
        // A block belongs to an ordered pair: ann blocking bob gives nothing for bob to ann.
        // removeBlock drops only the pair it names, and deleteBlocksForUser then drops ann's
        // remaining block on cy.
        store.addBlock(new NamePair("ann", "bob"));
        store.addBlock(new NamePair("ann", "cy"));
        assertNotNull(store.getBlock("ann", "bob"));
        assertNull(store.getBlock("bob", "ann"));
        store.removeBlock("ann", "bob");
        assertNull(store.getBlock("ann", "bob"));
        assertNotNull(store.getBlock("ann", "cy"));
        store.deleteBlocksForUser("ann");
        assertNull(store.getBlock("ann", "cy"));
    }

    @Test
    public void anUnknownProfileIsEmptyAndAKnownOneKept() {
        // An unknown user still gets a RoomInfo object, not null, with a null username and an age
        // of 0.
        RoomInfo unknown = store.getProfile("nobody");
        assertNull(unknown.getUsername());
        assertEquals(0, store.getProfileAge("nobody"));
        RoomInfo ann = new RoomInfo();
        ann.setUsername("ann");
        ann.setAge(31);
        ann.setAvatar(7);
        store.saveRoomInfo(ann);
        // A second save under the same username replaces the first: the age reads back as 32 and
        // the avatar 7 is kept.
        ann.setAge(32);
        store.saveRoomInfo(ann);
        assertEquals(32, store.getProfileAge("ann"));
        assertEquals(7, store.getProfile("ann").getAvatar());
    }

    @Test
    public void theLastMessageIsTheNewestOfItsDialogue() {
        Message first = new Message("d1", "ann", "first", "", new Date(1000), null, "text/plain");
        Message second = new Message("d1", "bob", "second", "", new Date(2000), null, "text/plain");
        // Given out of time order. The last message of d1 is chosen by date (2000 beats 1000),
        // d2's newer message at 3000 is ignored, and a dialogue with no messages gives null.
        store.saveMessages("d1", Arrays.asList(second, first));
        store.saveMessages("d2", Arrays.asList(new Message("d2", "ann", "other", "", new Date(3000), null, "text/plain")));
        assertEquals("second", store.getLastMessage("d1"));
        assertNull(store.getLastMessage("d3"));
        // Asking for 1 message returns just one, the newest, which is bob's.
        List<Message> newest = store.getMessages("d1", 1);
        assertEquals(1, newest.size());
        assertEquals("bob", newest.get(0).getAuthor());
    }

    @Test
    public void aNotificationRecordStaysUntilRemoved() {
        // Records are kept per dialogue id, so adding one for d1 leaves d2 with none.
        store.addNotification("d1");
        assertEquals(1, store.getNotifications("d1").size());
        assertTrue(store.getNotifications("d2").isEmpty());
        store.removeNotification("d1");
        assertTrue(store.getNotifications("d1").isEmpty());
    }
}
