/*
 * Holds the four child views of one conversation row, cached in the row's tag.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ConversationViewHolder
{
    TextView userView;
    TextView previewView;
    TextView timeView;
    ImageView unreadIcon;
}
