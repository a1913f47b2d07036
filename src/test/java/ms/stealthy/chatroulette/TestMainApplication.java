package ms.stealthy.chatroulette;

import android.content.res.Resources;

import com.parse.ParseTestSupport;

import java.lang.reflect.Field;

import ms.stealthy.chatroulette.helpers.ChatDatabase;

/**
 * The app under Robolectric (robolectric.properties). Robolectric keeps static state from test to
 * test: the previous test's Parse and local database are dropped before the app starts again.
 *
 * appcompat-v7 23.2.x wraps each activity's Resources in TintResources, whose class loader cannot
 * give the SDK 35 drawable behind every indeterminate ProgressBar; inflating it once through the
 * application's Resources caches its constructor.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ParseTestSupport.destroyIfInitialized();
        ParseTestSupport.fastRetries();
        try {
            Field instance = ChatDatabase.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Resources res = getResources();
        res.getDrawable(res.getIdentifier("progress_small_material", "drawable", "android"), getTheme());
        super.onCreate();
    }
}
