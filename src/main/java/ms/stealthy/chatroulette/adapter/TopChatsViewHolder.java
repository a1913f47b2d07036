/*
 * Holds the preview, time, title and unread-marker views of one conversation row.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class TopChatsViewHolder {
    TextView previewView;
    TextView timeView;
    TextView titleView;
    ImageView unreadIcon;
}
