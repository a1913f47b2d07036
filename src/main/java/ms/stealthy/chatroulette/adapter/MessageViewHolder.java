/*
 * Holds the photo, text, avatar and time views of one message row.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {
    ImageView photoView;
    TextView messageText;
    ImageView avatarView;
    TextView timeText;
}
