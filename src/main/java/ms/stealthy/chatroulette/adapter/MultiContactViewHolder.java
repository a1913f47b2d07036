/*
 * Holds the name, number and checkbox views of one contact row.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class MultiContactViewHolder {
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;
}
