/*
 * Lists Peer contacts with name, number and checkbox, and supports filtering through a
 * ContactFilter built over the full contact list. getCount and getView read the filter's current
 * result rather than the adapter's own list, so the rows shown follow the latest filtering.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.Peer;

public class MultiContactAdapter extends ArrayAdapter implements Filterable {
    protected Context context;
    protected List contacts;
    /**
     * Starts as the same list as contacts and is handed to the ContactFilter.
     */
    protected List filteredContacts;
    private ContactFilter filter;

    public MultiContactAdapter(Context context, List contacts) {
        super(context, R.layout.multi_contact_picker_layout, contacts);
        this.context = context;
        this.contacts = contacts;
        this.filteredContacts = contacts;
        this.filter = new ContactFilter(this.contacts, filteredContacts, this);
    }

    /**
     * Returns the unfiltered list given to the constructor.
     */
    public List getContacts() {
        return this.contacts;
    }

    /**
     * Returns whatever the ContactFilter currently holds as its filtered items.
     */
    public List getFilteredContacts() {
        return this.filter.getFilteredItems();
    }

    @Override
    public int getCount() {
        return this.filter.getFilteredItems().size();
    }

    @Override
    public Filter getFilter() {
        // The constructor already creates the filter, so this branch builds one only if the field
        // is null.
        if (this.filter == null) {
            this.filter = new ContactFilter(this.contacts, this.filteredContacts, this);
        }
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiContactViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.multi_contact_picker_layout, null);
            holder = new MultiContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameMultiPicker);
            holder.numberView = (TextView) convertView.findViewById(R.id.numberMultiPicker);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxMultiPicker);
            convertView.setTag(holder);
        } else {
            holder = (MultiContactViewHolder) convertView.getTag();
        }

        // position indexes the filtered list, matching the count that getCount reports.
        Peer contact = (Peer) filter.getFilteredItems().get(position);

        // The checkbox reflects isConnected().
        holder.nameView.setText(contact.getName());
        holder.numberView.setText(contact.getNumber());
        holder.checkBox.setChecked(contact.isConnected());
        return convertView;
    }
}
