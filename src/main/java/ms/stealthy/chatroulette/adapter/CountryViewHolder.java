/*
 * Caches a country row's name and code TextViews in the row tag.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.TextView;

public class CountryViewHolder
{
    TextView nameView;
    TextView codeView;
}
