/*
 * Holds the name and number views of one single-pick contact row.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.TextView;

public class SingleContactViewHolder {
    TextView nameView;
    TextView numberView;
}
