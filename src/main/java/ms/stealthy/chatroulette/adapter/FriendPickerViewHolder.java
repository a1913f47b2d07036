package ms.stealthy.chatroulette.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one friend-picker row, cached in the row's tag.
 */
public class FriendPickerViewHolder {
    TextView nameView;
    CheckBox checkBox;
}
