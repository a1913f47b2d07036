/*
 * Shows the app settings from a preference XML and acts on taps. Two checkboxes are mirrored into
 * the private prefs file, and other entries recover hidden chats, remove blocks on the server and
 * locally, or clear the local database. The SharedPreferences, the current Parse user and the
 * ChatDatabase singleton are all read in onCreate, and later taps rely on them. Users named in the
 * remote config's admins list get an extra clear-cache entry. Server block removal runs through
 * BlockQueryCallback and then UnblockDeleteCallback, which read this fragment's user and session
 * fields.
 */
package ms.stealthy.chatroulette.dialogues;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.widget.Toast;

import com.parse.ParseConfig;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatDatabase;

public class SettingsFragment extends PreferenceFragmentCompat {
    private SharedPreferences prefs;
    /**
     * Also read by UnblockDeleteCallback, through BlockQueryCallback, to clear local blocks for
     * this username.
     */
    ParseUser user;
    private CheckBoxPreference alwaysLoginPref;
    ChatDatabase session;
    private CheckBoxPreference notificationsPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        user = ParseUser.getCurrentUser();
        session = ChatDatabase.getInstance(getActivity());
        alwaysLoginPref = (CheckBoxPreference) findPreference("alwayslogin");
        notificationsPref = (CheckBoxPreference) findPreference("notifications_enabled");
        // Checkbox states come from the prefs file, with notifications defaulting to on.
        boolean autoLogin = prefs.getBoolean("autologin", false);
        boolean alwaysLogin = prefs.getBoolean("alwayslogin", false);
        boolean notificationsEnabled = prefs.getBoolean("notifications_enabled", true);
        boolean enableAlwaysLogin = false;
        // Always-login shows checked if it was stored as on, or if auto-login is off. For example,
        // alwaysLogin false with autoLogin true gives unchecked, and both false gives checked.
        if (!alwaysLogin) {
            enableAlwaysLogin = !autoLogin;
        } else {
            enableAlwaysLogin = true;
        }
        alwaysLoginPref.setChecked(enableAlwaysLogin);
        notificationsPref.setChecked(notificationsEnabled);
        // users listed as admins in the remote config get a cache-clearing option
        ParseConfig config = ParseConfig.getCurrentConfig();
        // A missing admins list keeps the option hidden. The list comes from the cached current
        // config, which holds the values from the last fetch.
        List<String> admins = config.getList("admins");
        boolean isAdmin = admins != null && admins.contains(user.getUsername());
        if (isAdmin) {
            PreferenceScreen screen = getPreferenceScreen();
            Preference clearCache = new Preference(getActivity().getApplicationContext());
            PreferenceCategory category = new PreferenceCategory(screen.getContext());
            category.setTitle("Admin Options");
            clearCache.setTitle(getString(R.string.clear_cache));
            clearCache.setSummary(getString(R.string.clear_cache_summary));
            clearCache.setKey("clear_cache");
            screen.addPreference(category);
            category.addPreference(clearCache);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        SharedPreferences.Editor editor = prefs.edit();
        // Each checkbox case copies its already toggled state into prefs, and commit writes it
        // synchronously before returning.
        switch (key) {
            case "notifications_enabled":
                editor.putBoolean("notifications_enabled", notificationsPref.isChecked());
                editor.commit();
                break;
            case "alwayslogin":
                editor.putBoolean("alwayslogin", alwaysLoginPref.isChecked());
                editor.commit();
                break;
            // Recovery clears local exclusions and blocked dialogues, then also removes server
            // blocks, so a second toast may follow.
            case "recover_chats":
                recoverChats(user.getUsername());
                deleteBlocks();
                break;
            case "unblock_privates":
                deleteBlocks();
                // This toast is shown as soon as the query starts; the deletion result arrives
                // later through the callbacks.
                showToast(getString(R.string.privates_unblocked));
                break;
            case "clear_cache":
                // Resets only the local database; no server data is touched here.
                session.reset();
                showToast(getString(R.string.clear_cache_cleared));
                break;
            default:
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Queries all Block rows whose user is the current username. The callbacks delete them on the
     * server and then clear the local copies.
     */
    private void deleteBlocks() {
        ParseQuery query = ParseQuery.getQuery("Block");
        query.whereEqualTo("user", user.getUsername());
        query.findInBackground(new BlockQueryCallback(this));
    }



    /**
     * Local only: removes the user's excluded-dialogue and blocked-dialogue records from the
     * database.
     */
    private void recoverChats(String username) {
        session.deleteExcludedForUser(username);
        session.deleteBlockedDialoguesForUser(username);
        showToast(getString(R.string.chats_recovered));
    }

    /**
     * Package-visible so that BlockQueryCallback can report results. It uses a short toast.
     */
    final void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
