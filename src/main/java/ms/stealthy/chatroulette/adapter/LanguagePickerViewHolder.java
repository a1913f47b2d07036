package ms.stealthy.chatroulette.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one language row, cached in the row's tag.
 */
public class LanguagePickerViewHolder {
    TextView nameView;
    CheckBox checkBox;
}
