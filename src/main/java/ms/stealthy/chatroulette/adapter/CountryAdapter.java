/*
 * Shows each Country as a row with its name and code. A row's country_view layout is inflated only
 * when no recycled view is given. Both TextViews are then cached in a CountryViewHolder stored as
 * the view's tag, and later calls reuse that holder.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.Country;

public class CountryAdapter extends ArrayAdapter {
    private List countries;
    private Context context;

    public CountryAdapter(Context context, List countries) {
        super(context, R.layout.country_view, countries);
        this.countries = countries;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        //view create

        if (convertView == null) {
            // Inflated with a null parent, so the inflater applies no layout parameters from the
            // XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.country_view, null);
            holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.country);
            holder.codeView = (TextView) convertView.findViewById(R.id.code);
            convertView.setTag(holder);
        }

        else
            holder = (CountryViewHolder) convertView.getTag();

        // Reads from the list passed to the constructor, the same one handed to the ArrayAdapter
        // base.
        Country country = (Country) countries.get(position);

        String countryName = country.getName();
        holder.nameView.setText(countryName);

        String countryCode = country.getCode();
        holder.codeView.setText(countryCode);

        return convertView;
    }
}
