/*
 * Renders each Dialogue as a conversation row showing a one-line preview of the last message, a
 * time label, the title from ChatHelper.getConversationTitle and an unread marker. The time label
 * gets a day and month prefix when the dialogue predates today. The marker compares the dialogue's
 * last message with the one ChatDatabase stores for that dialogue id. Rows reuse inflated views
 * through a ConversationViewHolder kept in the view tag.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;

import java.util.List;
import java.util.TimeZone;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.helpers.ChatDatabase;
import ms.stealthy.chatroulette.helpers.ChatHelper;
import ms.stealthy.chatroulette.model.Dialogue;

public class ConversationAdapter extends ArrayAdapter {

    protected List conversations;
    protected Context context;
    private ParseUser currentUser;
    private ChatDatabase storage;
    private String currentDay;

    public ConversationAdapter(Context context, List conversations) {

        super(context, R.layout.message_right_layout, conversations);
        this.context = context;
        this.conversations = conversations;
        // Captured once; getView calls getUsername on it, so a signed-in user is required whenever
        // rows are drawn.
        currentUser = ParseUser.getCurrentUser();

    }

    /**
     * Days are counted since the epoch in the default time zone, the one the hours shown are in:
     * 1,000,000,000 ms / DateUtils.DAY_IN_MILLIS is day 11 in UTC.
     */
    private boolean isBeforeToday(Dialogue dialogue){
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis(), created = dialogue.getCreatedAt().getTime();
        // Adding the zone offset before dividing puts the day boundary at local midnight: at
        // UTC+3, 22:00 UTC on day N already counts as day N+1.
        Long currentDate = (now + zone.getOffset(now)) / DateUtils.DAY_IN_MILLIS;
        Long lastMessageDate = (created + zone.getOffset(created)) / DateUtils.DAY_IN_MILLIS;
        return lastMessageDate < currentDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConversationViewHolder holder;
        //Create view

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_view, null);
            holder = new ConversationViewHolder();
            holder.previewView = (TextView)convertView.findViewById(R.id.lastMessagePreview);
            holder.timeView = (TextView)convertView.findViewById(R.id.lastMessageTime);
            holder.userView = (TextView)convertView.findViewById(R.id.conversationUser);
            holder.unreadIcon = (ImageView)convertView.findViewById(R.id.unreadMessagesIcon);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder)convertView.getTag();
        }

        currentDay = ChatHelper.getToday();

        Dialogue dialogue = (Dialogue)conversations.get(position);
        String preview = dialogue.getLastMessage();
        preview = preview.replaceAll("[\\t\\n\\r]+"," "); // replace tabs and line breaks with a space
        // Previews of 27 or more characters become their first 25 plus "...", so a 30-character
        // text shows as 28; exactly 26 stays whole.
        if (preview.length() > 26){
            preview = preview.substring(0,25) + "...";
        }
        holder.previewView.setText(preview);

        // Date.getHours and getMinutes use the default time zone, matching the day arithmetic in
        // isBeforeToday.
        int hour = dialogue.getCreatedAt().getHours();
        int minute = dialogue.getCreatedAt().getMinutes();
        // Pads to two digits, so hour 7 and minute 5 become "07:05".
        String strHour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String strMinute = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);


        //display date
        String preMessage = "";
        if (isBeforeToday(dialogue)){
            // Date.getMonth is zero-based, so adding 1 gives 1 to 12 for getMonthAbbreviation.
            int month = dialogue.getCreatedAt().getMonth() + 1;
            int date = dialogue.getCreatedAt().getDate();
            preMessage = date + " " + ChatHelper.getMonthAbbreviation(month);
        }

        // For today's dialogues preMessage is empty, so the label starts with a space, e.g. "
        // 09:30"; older ones read like "14 <abbr> 09:30".
        String message = preMessage + " " + strHour + ":" + strMinute;
        holder.timeView.setText(message);


        String senderId = dialogue.getSender();
        String senderName = dialogue.getSenderName();
        String title = dialogue.getTitle();
        String recipientId = dialogue.getRecipient();
        String dialogueId = dialogue.getDialogueId();
        // Fetched on every getView call, overwriting the field each time.
        storage = ChatDatabase.getInstance(context);
        String last = storage.getLastMessage(dialogueId);
        //check for unread messages
        if (last != null && last.equals("[photo]")){
            last = "New photo";
        }
        // The icon is hidden only when both messages exist and are equal.
        if (last != null &&
                dialogue.getLastMessage() != null){
            if (dialogue.getLastMessage().equals(last)){
                holder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }
        }

        // No stored message for this dialogue id counts as unread.
        if (last == null){
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }
        String userText = ChatHelper.getConversationTitle(senderId, senderName, recipientId, title, currentUser.getUsername());
        holder.userView.setText(userText);

        return convertView;
    }
}
