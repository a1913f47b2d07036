/*
 * Fills the conversation list from Dialogue items: a shortened last-message preview, a time that
 * gains a day and month once the dialogue is older than today, a title from ChatHelper, and an
 * unread marker. The marker first follows the sender, muted and blocked flags. For group and
 * public chats it is then decided instead by comparing the dialogue's last message with the last
 * message kept in ChatDatabase. Rows reuse views through a TopChatsViewHolder in the tag.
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

public class TopChatsAdapter extends ArrayAdapter {
    protected Context context;
    protected List conversations;
    /**
     * Read once in the constructor; getView compares sender and recipient against its username.
     */
    private ParseUser currentUser;
    private ChatDatabase localStore;
    private String today;

    public TopChatsAdapter(Context context, List conversations) {
        super(context, R.layout.message_right_layout, conversations);
        this.context = context;
        this.conversations = conversations;
        this.currentUser = ParseUser.getCurrentUser();
    }

    /**
     * Compares whole days since the epoch in the default time zone, DateUtils.DAY_IN_MILLIS each.
     * For example in UTC, created at 1000 ms with now at 90000000 ms gives day 0 against day 1, so
     * true.
     */
    private boolean isBeforeToday(Dialogue dialogue){
        Long dialogueTimeMillis = dialogue.getCreatedAt().getTime();
        dialogueTimeMillis += TimeZone.getDefault().getOffset(dialogueTimeMillis);
        Long dialogueTime = dialogueTimeMillis / DateUtils.DAY_IN_MILLIS;
        Long todayMillis = System.currentTimeMillis();
        todayMillis += TimeZone.getDefault().getOffset(todayMillis);
        Long day = todayMillis / DateUtils.DAY_IN_MILLIS;

        if( dialogueTime < day ){
            return true;
        }

        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopChatsViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_chat_view, null);
            holder = new TopChatsViewHolder();
            holder.previewView = (TextView) convertView.findViewById(R.id.lastMessagePreview);
            holder.timeView = (TextView) convertView.findViewById(R.id.lastMessageTime);
            holder.titleView = (TextView) convertView.findViewById(R.id.conversationUser);
            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.unreadMessagesIcon);
            convertView.setTag(holder);
        } else {
            holder = (TopChatsViewHolder) convertView.getTag();
        }

        today = ChatHelper.getToday();
        Dialogue dialogue = (Dialogue) conversations.get(position);

        String preview = dialogue.getLastMessage();

        // Runs of tabs, newlines and carriage returns become one space, so a multi-line message
        // previews on a single line.
        preview = preview.replaceAll("[\\t\\n\\r]+", " ");

        // Previews over 26 characters keep their first 25 and gain "...", so 30 characters become
        // 28; exactly 26 stays whole.
        if(preview.length() > 26){
            preview = preview.substring(0,25)+"...";
        }

        holder.previewView.setText(preview);

        // getHours() and getMinutes() use the default time zone, as isBeforeToday does.
        int hours  = dialogue.getCreatedAt().getHours();
        int minutes  = dialogue.getCreatedAt().getMinutes();
        String hoursString;
        String minutesString;
        String timeString = "";

        // Values below 10 get a leading zero, so 9 and 5 give "09" and "05".
        if(hours<10){
            hoursString = "0"+String.valueOf(hours);
        }else{
            hoursString = String.valueOf(hours);
        }

        if(minutes<10){
            minutesString = "0"+String.valueOf(minutes);
        }else{
            minutesString = String.valueOf(minutes);
        }

        // Only older dialogues get a date prefix; ChatHelper.getMonthAbbreviation is passed a
        // month from 1 to 12.
        if(isBeforeToday(dialogue)){
            int month = (dialogue.getCreatedAt().getMonth() + 1);
            timeString = dialogue.getCreatedAt().getDate() + " " + ChatHelper.getMonthAbbreviation(month);
        }

        // For today the result is " 09:05" with a leading space; older dialogues read as day,
        // month abbreviation and time.
        timeString = timeString + " " + hoursString + ":" + minutesString;
        holder.timeView.setText(timeString);

        String sender = dialogue.getSender();
        String recipient = dialogue.getRecipient();
        String title = dialogue.getTitle();

        boolean isMuted = dialogue.isMuted();
        boolean isBlocked = dialogue.isBlocked();

        // The marker shows when the user sent the dialogue and it is not blocked, or received it
        // and it is not muted; otherwise it is hidden.
        if((sender.equals(currentUser.getUsername()) && !isBlocked) || (recipient.equals(currentUser.getUsername())&& !isMuted) ){
            holder.unreadIcon.setVisibility(View.VISIBLE);
        }else{
            holder.unreadIcon.setVisibility(View.INVISIBLE);
        }

        String dialogueId = dialogue.getDialogueId();
        // The ChatDatabase instance is fetched again for each row.
        localStore = ChatDatabase.getInstance(context);
        String message = localStore.getLastMessage(dialogueId);

        // Group and public chats override the result above. A stored "[photo]" is compared as "New
        // photo"; a matching last message hides the marker, a different one shows it, and no
        // stored message shows it. A null dialogue last message alongside a stored one leaves the
        // earlier state.
        if(recipient.equals("group") || recipient.equals("public")){
            if(message != null && message.equals("[photo]")){
                message = "New photo";
            }
            if(message!=null){
                if(dialogue.getLastMessage() != null){
                    if(dialogue.getLastMessage().equals(message)){
                        holder.unreadIcon.setVisibility(View.INVISIBLE);
                    }else{
                        holder.unreadIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            if(message==null){
                holder.unreadIcon.setVisibility(View.VISIBLE);
            }
        }

        // recipient is passed for two of the parameters of getConversationTitle.
        String viewTitle = ChatHelper.getConversationTitle(sender, recipient, recipient, title, currentUser.getUsername());

        holder.titleView.setText(viewTitle);

        return convertView;
    }
}
