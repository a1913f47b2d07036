/*
 * Builds each chat row and opens an author's profile. getView chooses the layout by author, shows
 * text or a blurred photo, an avatar scaled to screen density and a coloured bubble, and attaches
 * an AvatarClickListener that calls back into openProfile. The timestamp and delivery status are
 * filled in only for the final position, so appending a message and calling notifyDataSetChanged
 * moves them to the new last row. The signed-in ParseUser is read once in the constructor and used
 * throughout getView.
 */
package ms.stealthy.chatroulette.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.activities.Profile;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Message;

/**
 * Renders one chat message per row. A row whose getAuthor() equals the signed-in username uses the
 * right layout, otherwise the left. Only the last row shows a time, plus a delivery status on the
 * user's own messages.
 */
public class MessageAdapter extends ArrayAdapter {
    protected Context context;
    protected List messages;
    /**
     * Captured once at construction; getView calls getUsername() on it for every row, so a user
     * must be signed in when the adapter is built.
     */
    private ParseUser currentUser;
    /**
     * Obtained lazily in getView, and only when an own message carries avatar 0.
     */
    private ChatDatabase localStore;
    private List tempList;
    private Activity activity;

    public MessageAdapter(Context context, List messages, Activity activity) {
        super(context, R.layout.message_right_layout, messages);
        this.context = context;
        this.messages = messages;
        this.activity = activity;
        this.currentUser = ParseUser.getCurrentUser();
        this.tempList = new ArrayList();
    }

    /**
     * Takes a zero-based Calendar.MONTH value and adds one before matching, so 0 gives "Jan" and
     * 11 gives "Dec"; anything outside 0 to 11 returns an empty string.
     */
    private String getMonthAbbreviation(int currentMonth) {
        String month = "";
        switch (currentMonth + 1) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
        }
        return month;
    }

    /** Adds a saved Messages row at the end. */
    public void addMessage(ParseObject row) {
        // notifyDataSetChanged makes the list redraw, which also moves the time and status onto
        // the new last row.
        messages.add(ChatHelper.parseMessage(row));
        notifyDataSetChanged();
    }

    /** Adds the messages to the list shown, messageList. */
    public void addMessages(List newMessages, List messageList) {
        // Nothing is notified here, so the list shows the new items only after something calls
        // notifyDataSetChanged.
        messageList.addAll(newMessages);
    }

    /**
     * Passes getAuthor() as "username" and getAvatar() as "avatar", the same value getView uses to
     * pick the avatar. overridePendingTransition(0, 0) after startActivity suppresses the switch
     * animation.
     */
    void openProfile(Message message){
        Intent userProfile = new Intent(context, Profile.class);
        userProfile.putExtra("username", message.getAuthor());
        userProfile.putExtra("avatar", message.getAvatar());
        context.startActivity(userProfile);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = (Message) messages.get(position);
        String from = message.getAuthor();
        int rowsLayoutId = R.layout.message_right_layout;
        if (!currentUser.getUsername().equals(from)) {
            rowsLayoutId = R.layout.message_left_layout;
        }

        // convertView is always replaced by a fresh inflation, because a recycled view could come
        // from the other of the two layouts.
        convertView = LayoutInflater.from(context).inflate(rowsLayoutId, null);
        final MessageViewHolder holder = new MessageViewHolder();
        RelativeLayout photoLayout = (RelativeLayout) convertView.findViewById(R.id.photoLayout);
        holder.photoView = (ImageView) photoLayout.findViewById(R.id.photo);
        ProgressBar progress = (ProgressBar) photoLayout.findViewById(R.id.progress);
        holder.messageText = (TextView) convertView.findViewById(R.id.userMessage);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatarImageView);
        holder.timeText = (TextView) convertView.findViewById(R.id.lastMessageTime);
        convertView.setTag(holder);

        String messageText = message.getBody();
        holder.messageText.setText(messageText);
        Resources r = context.getResources();
        float px = r.getDisplayMetrics().density;

        // A body of exactly "[photo]" marks a picture message: the text view is hidden and either
        // the image or, while no data is present yet, the progress bar is shown.
        if (messageText.equals("[photo]")) {
            byte[] data = message.getData();
            photoLayout.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);

            if(data != null)
            {
                holder.photoView.setVisibility(View.VISIBLE);
                // Any failure while decoding, scaling or blurring is caught and leaves the photo
                // view empty; an undecodable byte array yields null and also shows nothing.
                try {
                    Bitmap originalImage = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    if (originalImage != null) {
                        float bitmapWidth = (float) originalImage.getWidth();
                        float bitmapHeight = (float) originalImage.getHeight();
                        // The width is fixed at 200 density-independent pixels and the height
                        // keeps the aspect ratio; at density 2 an 800 by 600 image becomes 400 by
                        // 300 pixels.
                        float imageWidth = 400 * px * 0.5f;
                        float imageHeight = (bitmapHeight / bitmapWidth) * 400 * px * 0.5f;
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalImage, (int)imageWidth, (int)imageHeight, true);

                        // photos still being sent get an extra adjustment before the blur
                        if(message.getRemoteId()!=null){
                            scaledBitmap = ChatHelper.adjustBitmap(scaledBitmap, 1f, -100f);
                        }
                        Bitmap blurBitmap = ChatHelper.blurBitmap(scaledBitmap, 50);
                        holder.photoView.setImageBitmap(blurBitmap);
                    }
                } catch (Throwable t) {}
            }else{
                progress.setVisibility(View.VISIBLE);
            }
        }

        // On the user's own messages an avatar of 0 is replaced by the avatar stored in the local
        // profile. Other values are used as they are.
        int status = message.getAvatar();
        if(message.getAuthor().equals(currentUser.getUsername()) && status == 0){
            localStore = ChatDatabase.getInstance(this.context);
            status = localStore.getProfile(currentUser.getUsername()).getAvatar();
        }

        // The avatar bitmap is scaled to 0.3 times its size times the density, so 100 by 100 at
        // density 2 becomes 60 by 60; any failure leaves the avatar unset.
        try {
            Bitmap bitmap = ChatHelper.getAvatarBitmap(status, this.context);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();

            float avatarHeight = height * px * 0.3f;
            float avatarWidth = width * px * 0.3f;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) avatarWidth, (int) avatarHeight, false);
            holder.avatarView.setImageBitmap(scaledBitmap);
        } catch (Throwable t) {}

        int color = ChatHelper.getBubbleColor(this.context, message, currentUser.getUsername());

        // The message view's background must be a GradientDrawable or the cast throws; setColor
        // tints that bubble with the colour ChatHelper.getBubbleColor picked for this message and
        // user.
        GradientDrawable drawable = (GradientDrawable) holder.messageText.getBackground();
        drawable.setColor(color);

        holder.avatarView.setOnClickListener(new AvatarClickListener(this, message));

        // Only the final row goes on to set a time; every earlier row returns here with its time
        // view left as the layout defines it.
        if(position == messages.size()-1){
            holder.timeText.setVisibility(View.VISIBLE);
        }else{
            return convertView;
        }

        Date date = message.getSentAt();

        String statusText = context.getString(R.string.sent);

        // A non-null remote id marks a message still being sent, so the current time and the
        // "sending" string replace sentAt and "sent".
        if(message.getRemoteId()!=null){
            date = new Date();
            statusText = context.getString(R.string.sending);
        }

        // The delivery status appears only on the user's own messages, with 15 pixels of bottom
        // padding added beneath it.
        if(from.equals(currentUser.getUsername())){
            TextView deliveryStatus = (TextView) convertView.findViewById(R.id.deliverystatus);
            deliveryStatus.setVisibility(View.VISIBLE);
            deliveryStatus.setText(statusText);
            convertView.setPadding(0, 0, 0, 15);
        }

        // Month, day and year are read before cal2 is reset to today below, since setTime
        // overwrites every field.
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        int cmonth = cal2.get(Calendar.MONTH);
        int cdate = cal2.get(Calendar.DATE);
        int cyear = cal2.get(Calendar.YEAR);
        String hours = String.valueOf(cal2.get(Calendar.HOUR_OF_DAY));
        String minutes = String.valueOf(cal2.get(Calendar.MINUTE));

        // Single-digit values gain a leading zero, so 9 hours and 5 minutes give "09:05".
        if (hours.length() == 1)
            hours = "0" + hours;

        if (minutes.length() == 1)
            minutes = "0" + minutes;

        String time = hours + ":" + minutes;

        Date todayDate  = new Date();
        cal2.setTime(todayDate);
        int today = cal2.get(Calendar.DATE);
        String lastMessageDate;
        // A message from the same day, month and year as now shows the "today" string and the
        // time; any other date shows, for example, "Mar 7 09:05".
        if(today == cdate && cal2.get(Calendar.MONTH) == cmonth && cal2.get(Calendar.YEAR) == cyear){
            lastMessageDate = this.context.getString(R.string.today) + " " + time;
        }else{
            lastMessageDate = getMonthAbbreviation(cmonth) + " " + cdate + " " + time;
        }

        holder.timeText.setText(lastMessageDate);

        return convertView;
    }
}
