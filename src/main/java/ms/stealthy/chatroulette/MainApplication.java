/*
 * Application subclass that, in onCreate, sets up Parse, ChatHelper, and the Facebook and VK SDKs,
 * records permission flags in ChatHelper statics, clears stored notifications, bumps a launch
 * counter in preferences and starts a background Parse config fetch. A static instance field
 * points at the most recently constructed object, so getAppContext can hand out a Context from
 * code that has none.
 */
package ms.stealthy.chatroulette;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.vk.sdk.VKSdk;

import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;

public class MainApplication extends Application {
    private ChatDatabase helper;
    /**
     * Set eagerly by building an extra MainApplication at class load; each constructor call
     * reassigns it, so once the framework builds the app it holds that object.
     */
    private static MainApplication instance = new MainApplication();

    public MainApplication(){
        instance = this;
    }

    /**
     * Returns whichever MainApplication was constructed last.
     */
    public static Context getAppContext() {
        return instance;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        // helper must exist before clearNotifications, which clears notifications through it.
        helper = ChatDatabase.getInstance(this);
        // Parse is set up first; fetchConfig, which runs last, depends on it being initialized.
        initParse();
        initHelper();
        initSdks();
        checkPermissions();
        clearNotifications();
        countLaunchAndSaveLanguage();
        fetchConfig();
    }

    private void countLaunchAndSaveLanguage() {
        String language = ChatHelper.getLanguage();
        SharedPreferences pref = getSharedPreferences("prefs", MODE_PRIVATE);
        // A missing key reads as 0, so the first launch stores 1.
        int timesOpened = pref.getInt("launch", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("launch", timesOpened + 1);
        // The language is written only while lang_saved is false; this method never sets that flag
        // itself.
        if (!pref.getBoolean("lang_saved", false)) {
            editor.putString("language", language);
        }
        // commit writes synchronously, on the main thread here, unlike apply.
        editor.commit();
    }

    private void fetchConfig() {
        ParseConfig.getInBackground();
    }

    @SuppressLint("NewApi")
    private void checkPermissions() {
        // Runtime permissions exist from Android 6.0 (M); on older versions manifest permissions
        // are granted at install, so all three flags are set true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int contactsPermission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            int storagePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (contactsPermission == PackageManager.PERMISSION_GRANTED) {
                ChatHelper.contactsAllowed = true;
            } else {
                ChatHelper.contactsAllowed = false;
            }
            // Camera use is flagged only when camera and external-storage reads are both granted.
            if (cameraPermission == PackageManager.PERMISSION_GRANTED
                    && storagePermission == PackageManager.PERMISSION_GRANTED) {
                ChatHelper.cameraAllowed = true;
            } else {
                ChatHelper.cameraAllowed = false;
            }
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                ChatHelper.storageAllowed = true;
            } else {
                ChatHelper.storageAllowed = false;
            }
        } else {
            ChatHelper.contactsAllowed = true;
            ChatHelper.cameraAllowed = true;
            ChatHelper.storageAllowed = true;
        }
    }

    private void initSdks() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        VKSdk.initialize(this);
    }

    private void clearNotifications() {
        helper.clearNotifications();
        // The initialized flag is raised only after stored notifications have been cleared.
        ChatHelper.initialized = true;
    }

    private void initParse() {
        Parse.initialize(this, ChatHelper.decode("Z1ZGbkl0RXJjczp3ODR0NUtDeTFEeEJPa0VLa3BOZEVHbXNIcmhaNg=="),
                ChatHelper.decode("bVtRZXZadWtwRTlsWkpTSUN0MU00NXVPNXJxZENJOkRNRHJNT1FTNw=="));
    }

    private void initHelper() {
        ChatHelper.initialize(ChatHelper.decode("cXZjLmQuNGJlNWQ6YjUuMzZjMS41ZTg2LjlnZDYuYjQ2ZmIyMWQ5Nzlm"),
                ChatHelper.decode("dHZjLmQuMzU5OTU0OTcuNGRnMy4yMmY2LjllNjYuMTcyOmc5OjU2YjVn"));
    }
}
