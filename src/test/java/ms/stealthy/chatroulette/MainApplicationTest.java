/*
 * Checks what the application's start leaves behind: the launch counter, the stored language, the
 * helper's initialized flag and the server config.
 */
package ms.stealthy.chatroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.ParseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ms.stealthy.chatroulette.helpers.ChatHelper;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startCountsTheLaunchKeepsTheLanguageAndReachesTheServer() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Robolectric gives each test empty preferences, so one start counts exactly 1.
        assertEquals(1, prefs.getInt("launch", 0));
        assertEquals(ChatHelper.getLanguage(), prefs.getString("language", null));
        assertTrue(ChatHelper.initialized);
        // Needs the local server to have answered the config fetch at start.
        assertTrue(ParseConfig.get().getList("admins").contains(TestSupport.ADMIN));
    }
}
