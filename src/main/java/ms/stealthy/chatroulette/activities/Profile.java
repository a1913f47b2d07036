/*
 * Shows one chat user's profile, loaded from the local ChatDatabase, in one of two modes chosen in
 * onCreate. If the "username" extra matches the signed-in Parse user, the profile is the user's
 * own and can be edited: name, age, gender, avatar browsing and languages. Otherwise it is
 * read-only and has a block or unblock menu. onCreate fills the fields, wires the listener classes
 * and starts background Parse queries on the Block and _User tables, which report back through
 * callbacks. Avatar browsing moves avatarIndex, which cycleAvatar wraps and loadAvatar displays,
 * and onPause pushes own-profile edits to Parse and the language choice to shared preferences.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.adapter.LanguagePickerAdapter;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Option;
import ms.stealthy.chatroulette.model.RoomInfo;

public class Profile extends ActionBarActivity {
    // UI items
    protected EditText profileNameInput;
    protected TextView genderView;
    protected ImageView avatarView;
    protected TextView changeAvatarButton;
    protected TextView saveAvatarButton;
    protected ScrollView scrollView;
    protected TextView avatarPlusButton;
    protected TextView avatarMinusButton;
    protected TextView avatarText;
    protected TextView languagesView;
    protected ListView languagesList;
    protected TextView ageLabel;
    protected TextView ageValue;
    protected SeekBar ageBar;
    // String constants
    private final String anonymousName = "Anonymous";
    // Avatars that cannot be picked freely
    private final List exclusiveAvatars = Arrays.asList(new Integer[]{88, 89, 90, 91, 92, 93});
    // Highest avatar number
    private final int maxAvatar = 93;
    // string variables
    private String profileName, ageLabelText, actionLabelText;
    // object variables
    private ProgressDialog savingDialog;
    /**
     * Filled only on the own-profile path in onCreate; loadAvatar reads it to mark avatars as
     * occupied.
     */
    private List occupiedAvatars;
    // integer variables
    int avatarIndex, originalAvatar;
    // check variables
    boolean avatarChanged;
    // Adapters
    LanguagePickerAdapter languageAdapter;
    // The main data model class
    RoomInfo profile;
    // Parse user object
    ParseUser currentUser;
    // The menu
    private Menu menu;
    ChatDatabase databaseHelper;
    // peer variables
    String guestUsername;
    // check variables
    private boolean isOwnProfile;
    // whether the block menu shows "unblock"
    private boolean blocked;

    /**
     * Shown at the end of onCreate's setup; the background callbacks receive this activity and can
     * reach it.
     */
    ProgressDialog spinnerDialog;
    private int pendingCount;

    /**
     * Writes the enabled languages to the "language" preference as comma-separated keys. For
     * example, enabled "en" and "ru" give "en,ru". If none are enabled, ChatHelper's default
     * language is written instead, so the preference never ends up empty through this method.
     */
    private void saveLanguages() {
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        List<Option> all = languageAdapter.getLanguages();
        List<Option> enabled = new ArrayList<>();
        for (Option language : all) {
            if (language.isEnabled()) {
                enabled.add(language);
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Compile all languages
        String selectedLanguages = "";

        // if the user selected any language
        if (enabled.size() > 0) {
            for (Option language : enabled) {
                selectedLanguages = selectedLanguages.concat(language.getKey());

                // indexOf finds the option's position, so a comma follows every key except the
                // last.
                if (enabled.indexOf(language) != enabled.size() - 1) {
                    selectedLanguages = selectedLanguages.concat(",");
                }
            }
        } else {
            // if no language was selected, fall back to the default language
            selectedLanguages = ChatHelper.getDefaultLanguage();
        }
        editor.putString("language", selectedLanguages);
        // Marks that the user has saved a choice at least once, separately from the value itself.
        editor.putBoolean("lang_saved", true);
        // commit writes synchronously; onPause calls this, so the value is on disk before the
        // activity goes away.
        editor.commit();
    }


    /**
     * Shows the avatar from the raw resource named "_" plus avatarNumber, such as "_12". It
     * also clears avatarChanged, so a browsed avatar is not saved until it is marked as changed
     * again.
     */
    void loadAvatar(int avatarNumber) {
        avatarChanged = false;
        // The resource id is built from the number: avatar 12 looks up raw resource "_12".
        int avatarId = getResources().getIdentifier("_" + avatarNumber, "raw", getPackageName());
        InputStream instream = getResources().openRawResource(avatarId);
        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(instream));
        try {
            instream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        avatarView.setImageBitmap(bitmap);
        // Visibility is changed only for avatars other than the stored one. Exclusive is tested
        // before occupied, so an avatar in both lists shows the exclusive text.
        if (avatarNumber != originalAvatar) {
            saveAvatarButton.setVisibility(View.VISIBLE);
            avatarText.setVisibility(View.INVISIBLE);
            if (exclusiveAvatars.contains(avatarNumber)) {
                saveAvatarButton.setVisibility(View.INVISIBLE);
                avatarText.setVisibility(View.VISIBLE);
                avatarText.setText(getString(R.string.avatar_exclusive_text));
            } else if (occupiedAvatars.contains(avatarNumber)) {
                saveAvatarButton.setVisibility(View.INVISIBLE);
                avatarText.setVisibility(View.VISIBLE);
                avatarText.setText(getString(R.string.avatar_occupied));
            }
        }

    }

    void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Does nothing when the profile has no username.
     */
    private void saveProfile(RoomInfo profile) {
        // These values come from the argument, while the avatar below comes from the activity's
        // own fields.
        String username = profile.getUsername();
        String profileName = profile.getName();
        String objectId = profile.getObjectId();

        if (username != null) {
            // The profile's objectId makes the save target that existing _User row rather than a new
            // one.
            ParseObject profileObject = ParseObject.create("_User");
            profileObject.setObjectId(objectId);
            profileObject.put("username", username);
            profileObject.put("profileName", profileName);
            profileObject.put("female", profile.isFemale());
            profileObject.put("age", profile.getAge());
            // The avatar is sent only after markAvatarChanged; loadAvatar clears the flag each
            // time the user browses to another avatar.
            if (avatarChanged) {
                profileObject.put("avatar", avatarIndex);
                this.profile.setAvatar(avatarIndex);
            }
            // The callback gets both the activity and the saved profile, so it can update the
            // screen once the background save ends.
            profileObject.saveInBackground(new ProfileAvatarSaveCallback(Profile.this, profile));
        }
    }

    /**
     * Wraps avatarIndex back into 1..maxAvatar after a single step past either end: 94 becomes 1
     * and 0 becomes 93. Values further out are only clamped to the nearest end.
     */
    final void cycleAvatar() {
        if (avatarIndex > maxAvatar) {
            avatarIndex = 1;
        }

        if (avatarIndex < 1) {
            avatarIndex = maxAvatar;
        }
    }


    final void showBlockMenu() {
        // The flag is set before the null check so that onCreateOptionsMenu can apply the right
        // state to a menu created later.
        blocked = false;
        // Before the menu exists, onCreateOptionsMenu shows the state.
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.block).setVisible(true);
        menu.findItem(R.id.unblock).setVisible(false);
    }

    final void showUnblockMenu() {
        // Same ordering as showBlockMenu: record the state first, then update the menu if it
        // already exists.
        blocked = true;
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.block).setVisible(false);
        menu.findItem(R.id.unblock).setVisible(true);
    }

    /**
     * The avatar arrows and save button are revealed only when both "rated" and "rated_positive"
     * are stored as true. In every other case the rate dialog is shown instead.
     */
    final void checkRatingStatus() {
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean hasRated = prefs.getBoolean("rated", false);
        boolean hasRatedPositive = prefs.getBoolean("rated_positive", false);

        if (hasRated && hasRatedPositive) {
            saveAvatarButton.setVisibility(View.VISIBLE);
            avatarPlusButton.setVisibility(View.VISIBLE);
            avatarMinusButton.setVisibility(View.VISIBLE);
        } else {
            showRateDialog();
        }
    }

    final void markAvatarChanged() {
        avatarChanged = true;
    }

    private void showRateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can only be closed through its two image buttons, whose
        // listeners receive it.
        alert.setCancelable(false);
        alert.setTitle(getString(R.string.ctr_title_avatar));
        String message = getString(R.string.ctr_message_avatar);

        String negTitle = getString(R.string.no_never);
        String posTitle = getString(R.string.yes_i_will_review);
        alert.setMessage(message);

        LayoutInflater layoutInflater = getLayoutInflater();
        ViewGroup parent = (ViewGroup) findViewById(R.id.call_to_rate_root);
        View view = layoutInflater.inflate(R.layout.call_to_rate, parent);
        ImageView negative = (ImageView) view.findViewById(R.id.negative);
        ImageView positive = (ImageView) view.findViewById(R.id.positive);
        TextView negTextView = (TextView) view.findViewById(R.id.negative_text);
        TextView posTextView = (TextView) view.findViewById(R.id.positive_text);
        negTextView.setText(negTitle);
        posTextView.setText(posTitle);
        alert.setView(view);

        // The dialog is created before the listeners are attached so that each listener can hold
        // and dismiss it.
        AlertDialog dialog = alert.create();

        negative.setOnClickListener(new ProfileNegativeRateListener(this, dialog));

        positive.setOnClickListener(new ProfileRateListener(this, dialog));

        dialog.show();
    }


    private void showBlockDialog() {
        // Copies the username at the moment the dialog opens, and the block listener acts on that
        // copy.
        final String blockedUsername = guestUsername;
        AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_block)).setIcon(R.mipmap.logo)
                .setTitle(getString(R.string.block_user)).setCancelable(false)
                .setPositiveButton(getString(R.string.block),
                        new ProfileBlockListener(Profile.this, blockedUsername)
                )
                .setNegativeButton(getString(R.string.cancel),
                        new ProfileCancelListener(Profile.this)
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void unblockUser() {
        // Finds the Block row in which the current user blocked this guest; BlockedUserHolder
        // handles the result in the background.
        ParseQuery query = ParseQuery.getQuery("Block");
        query.whereEqualTo("user", currentUser.getUsername());
        query.whereEqualTo("blocked", guestUsername);
        query.getFirstInBackground(new BlockedUserHolder(Profile.this));
    }

    final void populateFields() {
        // Get user profile name if it exists, otherwise default to "Anonymous"
        String name = profile.getName();
        // Both null and an empty string fall back to "Anonymous"; profileName keeps whatever text
        // is shown.
        name = (name == null || name.isEmpty()) ? anonymousName : name;
        profileNameInput.setText(name);
        profileName = name;

        // Format gender text
        String gender = profile.isFemale() ? getString(R.string.female) : getString(R.string.male);
        genderView.setText(gender);

        // Load latest age
        int age = profile.getAge();
        ageValue.setText(String.valueOf(age));
        // The seek bar position is the age itself, with no scaling.
        ageBar.setProgress(age);


        // An avatarIndex of 0 means no "avatar" extra was passed, so the stored avatar is used.
        if (avatarIndex == 0) {
            avatarIndex = profile.getAvatar();
        }
        try {
            int avatarId = getResources().getIdentifier("_" + avatarIndex, "raw", getPackageName());
            InputStream instream = getResources().openRawResource(avatarId);
            final Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(instream));
            instream.close();
            avatarView.setImageBitmap(bitmap);
        } catch (Resources.NotFoundException nnfe) {
            nnfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        changeAvatarButton = (TextView) findViewById(R.id.changeAvatarButton);
        ageLabel = (TextView) findViewById(R.id.ageLabel);
        ageValue = (TextView) findViewById(R.id.ageTextView);
        ageBar = (SeekBar) findViewById(R.id.ageBar);
        profileNameInput = (EditText) findViewById(R.id.profileName);
        genderView = (TextView) findViewById(R.id.genderChooser);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        saveAvatarButton = (TextView) findViewById(R.id.saveAvatarButton);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        avatarPlusButton = (TextView) findViewById(R.id.avatarPlus);
        avatarMinusButton = (TextView) findViewById(R.id.avatarMinus);
        avatarText = (TextView) findViewById(R.id.avatarText);
        languagesView = (TextView) findViewById(R.id.languages);
        languagesList = (ListView) findViewById(android.R.id.list);

        // Hide the increase/decrease avatar arrows and the avatar text by default
        avatarPlusButton.setVisibility(View.INVISIBLE);
        avatarMinusButton.setVisibility(View.INVISIBLE);
        avatarText.setVisibility(View.INVISIBLE);
        // Reset here before any background callback can run.
        pendingCount = 0;

        avatarChanged = false;
        // Dialog creation is wrapped in try blocks. If it fails, spinnerDialog stays null, and the
        // show call below throws and is caught.
        try {
            spinnerDialog = new ProgressDialog(this);
            spinnerDialog.setTitle(getString(R.string.please_wait));
            spinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            spinnerDialog.setCanceledOnTouchOutside(false);
            spinnerDialog.setMessage(getString(R.string.pleas_wait_check_internet));
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("error creating spinner");
        }

        databaseHelper = ChatDatabase.getInstance(this);

        // extract intent arguments
        guestUsername = getIntent().getStringExtra("username");
        // 0 means no "avatar" extra was passed; populateFields then uses the stored avatar.
        avatarIndex = getIntent().getIntExtra("avatar", 0);
        currentUser = ParseUser.getCurrentUser();

        profileNameInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded));
        try {
            savingDialog = new ProgressDialog(this);
            savingDialog.setTitle(getString(R.string.saving));
            savingDialog.setCanceledOnTouchOutside(false);
            savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            savingDialog.setMessage(getString(R.string.pleas_wait_check_internet));

        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("error creating spinner");
        }

        try {
            spinnerDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        isOwnProfile = false;

        // if the current user is viewing own profile
        if (guestUsername != null && guestUsername.equals(currentUser.getUsername())) {
            isOwnProfile = true;
            List<Option> options = new ArrayList<>();
            //get the chosen language
            SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // With nothing saved, "en" is used. A saved "en,ru" splits into ["en", "ru"], and each
            // supported language becomes an Option that is enabled if it is in that list.
            String chosen = prefs.getString("language", "en");
            List<String> selectedlanguages = Arrays.asList(chosen.split(","));

            for (String language : ChatHelper.getSupportedLanguages()) {
                boolean selected = selectedlanguages.contains(language);
                Option option = new Option(language, selected);
                options.add(option);
            }

            languageAdapter = new LanguagePickerAdapter(Profile.this, options);
            languagesList.setAdapter(languageAdapter);
            languagesList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            languagesList.setOnItemClickListener(new ProfileToggleItemListener(this));

            // To handle the dynamic height of the viewport

            int totalHeight = 0;
            for (int i = 0; i < languageAdapter.getCount(); i++) {
                View listItem = languageAdapter.getView(i, null, languagesList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = languagesList.getLayoutParams();
            params.height = totalHeight + (languagesList.getDividerHeight() * (languageAdapter.getCount() - 1));

            languagesList.setLayoutParams(params);
            languagesList.requestLayout();

            boolean avatarEverChanged = prefs.getBoolean("avatar_changed", false);
            int rateCount = prefs.getInt("negative_rate_from_profile_count", 0);

            occupiedAvatars = databaseHelper.getRecentAvatars(100);

            // The change-avatar button is hidden if the avatar was ever changed, after two or more
            // negative rating choices made from this screen, or when ChatHelper turns the feature
            // off.
            if (avatarEverChanged || rateCount >= 2 || !ChatHelper.avatarChangeEnabled) {
                changeAvatarButton.setVisibility(View.GONE);
            }

            // The save button starts hidden, and loadAvatar or checkRatingStatus reveals it.
            saveAvatarButton.setVisibility(View.GONE);

            avatarPlusButton.setOnClickListener(new ProfileIncrementListener(this));

            avatarMinusButton.setOnClickListener(new ProfileDecrementListener(this));

            changeAvatarButton.setOnClickListener(new ProfileActionListener(this));

            saveAvatarButton.setOnClickListener(new ProfileResetListener(this));

            actionLabelText = getString(R.string.logout);
            ageLabelText = getString(R.string.my_age) + ":";
            // Sets the field to the signed-in username, which the comparison above proved equal to
            // the extra.
            guestUsername = currentUser.getUsername();
            genderView.setOnClickListener(new ProfileGenderToggleListener(this));


            ageBar.setOnSeekBarChangeListener(new ProfileSeekBarListener(this));
        } else {
            // if the current user is viewing someone else's profile
            languagesList.setVisibility(View.GONE);
            languagesView.setVisibility(View.GONE);

            guestUsername = getIntent().getStringExtra("username");
            saveAvatarButton.setVisibility(View.GONE);
            changeAvatarButton.setVisibility(View.GONE);

            actionLabelText = getString(R.string.block);
            ageLabelText = getString(R.string.age) + ":";
            // Removing the key listener makes the name field read-only.
            profileNameInput.setKeyListener(null);
            ageBar.setEnabled(false);

            // A block stored locally switches to the unblock menu at once, before the server query
            // below answers.
            if (databaseHelper.getBlock(currentUser.getUsername(), guestUsername) != null) {
                showUnblockMenu();
            }

            ParseQuery query = ParseQuery.getQuery("Block");
            query.whereEqualTo("user", currentUser.getUsername());
            query.whereEqualTo("blocked", guestUsername);
            query.getFirstInBackground(new ProfileLoadCallback(this));

        }
        languagesList.setVisibility(View.GONE);
        languagesView.setVisibility(View.GONE);

        ageLabel.setText(ageLabelText);

        // originalAvatar is captured before any browsing, so loadAvatar can compare each avatar
        // against the stored one.
        profile = databaseHelper.getProfile(guestUsername);
        originalAvatar = profile.getAvatar();
        populateFields();

        // If several _User rows share the username, the newest by createdAt is used.
        ParseQuery userQuery = ParseQuery.getQuery("_User");
        userQuery.whereEqualTo("username", guestUsername);
        userQuery.orderByDescending("createdAt");
        userQuery.getFirstInBackground(new ProfileUserCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Kept so showBlockMenu and showUnblockMenu can change the items after the menu is
        // created.
        this.menu = menu;
        // Replays the block state, because a block found before this call could only set the flag.
        if (isOwnProfile) {
            menu.findItem(R.id.block).setVisible(false);
        } else if (blocked) {
            showUnblockMenu();
        } else {
            menu.findItem(R.id.block).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Other item ids fall through to the superclass.
        switch (id) {
            case R.id.block:
                showBlockDialog();
                break;
            case R.id.unblock:
                unblockUser();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String username = profile.getUsername();

        // Only the signed-in user's own profile is written back. This happens on every pause, so
        // leaving the screen is what saves the edits.
        if (username != null && username.equals(currentUser.getUsername())) {

            String name = profileNameInput.getText().toString();
            profile.setName(name);
            saveProfile(profile);
            saveLanguages();
        }
    }

}
