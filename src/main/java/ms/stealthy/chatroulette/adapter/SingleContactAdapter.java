/*
 * Lists Peer contacts as name and number without a checkbox, filtered through a ContactFilter over
 * the full list. The count, the rows and getContacts all read the filter's current result.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.Peer;

public class SingleContactAdapter extends ArrayAdapter implements Filterable {
    protected Context context;
    protected List contacts;
    protected List filteredContacts;
    private ContactFilter filter;

    public SingleContactAdapter(Context context, List contacts) {
        // The layout passed to super is not what rows use, since getView inflates
        // single_contact_picker_layout itself.
        super(context, R.layout.multi_contact_picker_layout, contacts);
        this.context = context;
        this.contacts = contacts;
        this.filteredContacts = contacts;
        this.filter = new ContactFilter(this.contacts, filteredContacts, this);
    }

    /**
     * Unlike the multi-contact adapter, this returns the filtered items, not the full list given
     * to the constructor.
     */
    public List getContacts() {
        return this.filter.getFilteredItems();
    }

    @Override
    public int getCount() {
        return this.filter.getFilteredItems().size();
    }

    @Override
    public Filter getFilter() {
        // The constructor already sets the filter, so a new one is built here only if the field is
        // null.
        if (this.filter == null) {
            this.filter = new ContactFilter(this.contacts, this.filteredContacts, this);
        }
        return this.filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleContactViewHolder holder;

        // Recycled views keep their SingleContactViewHolder in the tag, so inflation and lookups
        // happen only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_contact_picker_layout, null);
            holder = new SingleContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.contactNameSingle);
            holder.numberView = (TextView) convertView.findViewById(R.id.contactNumberSingle);
            convertView.setTag(holder);
        } else {
            holder = (SingleContactViewHolder) convertView.getTag();
        }

        // position indexes the filtered list, in step with getCount.
        Peer contact = (Peer) filter.getFilteredItems().get(position);

        holder.nameView.setText(contact.getName());
        holder.numberView.setText(contact.getNumber());
        return convertView;
    }
}
