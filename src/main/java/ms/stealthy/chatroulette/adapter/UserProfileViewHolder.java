/*
 * Holds the preview text and avatar views of one profile row.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class UserProfileViewHolder {
    TextView nameView;
    ImageView avatarView;
}
