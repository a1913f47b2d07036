/*
 * Builds one row per Message: the body is shortened into a single-line preview, and the author's
 * avatar is decoded from a raw resource and scaled by screen density. Each call inflates a new row
 * and does not reuse convertView.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.model.Message;

/**
 * Shows each Message as a short preview line, with an avatar loaded from a raw resource chosen by
 * the message's avatar.
 */
public class UserProfileAdapter extends ArrayAdapter {
    protected Context context;
    protected List profiles;
    /**
     * Read once at construction; getView compares each author with its username.
     */
    private ParseUser currentUser;
    private ChatDatabase localStore;
    private List tempList;

    public UserProfileAdapter(Context context, List profiles) {
        super(context, R.layout.users_profiles, profiles);
        this.context = context;
        this.profiles = profiles;
        this.currentUser = ParseUser.getCurrentUser();
        this.tempList = new ArrayList();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = (Message) profiles.get(position);

        convertView = LayoutInflater.from(context).inflate(R.layout.users_profiles, null);
        final UserProfileViewHolder holder = new UserProfileViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.userMessage);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatarImageView);
        convertView.setTag(holder);

        String messageText = message.getBody();
        Resources r = context.getResources();
        float px = r.getDisplayMetrics().density;

        // A photo message shows "New Photo" instead of the "[photo]" marker.
        if (messageText.equals("[photo]")) {
            messageText = "New Photo";
        }

        // Line breaks are removed outright, not replaced by spaces, so "a\nb" becomes "ab".
        messageText = messageText.replace("\n", "");
        messageText  = messageText.replace("\r", "");

        // Text over 15 characters keeps the first 14 and adds "...", so 20 characters become 17.
        if(messageText.length()>15){
            messageText = messageText.substring(0, 14) + "...";
        }
        holder.nameView.setText(messageText);

        int status = message.getAvatar();
        // As in MessageAdapter, an own message with avatar 0 takes the avatar from the local
        // profile.
        if(message.getAuthor().equals(currentUser.getUsername()) && status == 0){
            localStore = ChatDatabase.getInstance(this.context);
            status = localStore.getProfile(currentUser.getUsername()).getAvatar();
        }

        try {
            // The resource name is an underscore followed by the avatar number, so 3 looks up raw
            // resource "_3". If none exists, getIdentifier returns 0 and openRawResource throws;
            // the catch absorbs this and leaves the avatar empty.
            int resourceId = context.getResources().getIdentifier("_" + status, "raw", this.context.getPackageName());
            InputStream is = context.getResources().openRawResource(resourceId);
            BufferedInputStream is1 = new BufferedInputStream(is);
            Bitmap bitmap = BitmapFactory.decodeStream(is1);
            is1.close();
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            // Scales by half the density, so 100 by 100 at density 2 stays 100 by 100.
            float avatarHeight = height * px * 0.5f;
            float avatarWidth = width * px * 0.5f;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) avatarWidth, (int) avatarHeight, false);
            holder.avatarView.setImageBitmap(scaledBitmap);
        } catch (Throwable t) {}

        return convertView;
    }
}
