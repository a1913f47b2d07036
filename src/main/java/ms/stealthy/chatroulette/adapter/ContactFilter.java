/*
 * Case-insensitive prefix matching of Peer names for a contact list, run through Android's Filter.
 * performFiltering builds the matching list, possibly off the UI thread. publishResults then swaps
 * that list into filteredItems and tells whichever adapter was supplied to redraw.
 */
package ms.stealthy.chatroulette.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.model.Peer;

/**
 * Filters Peer items by name prefix; exactly one of the two adapters is non-null.
 */
class ContactFilter extends Filter {

    /**
     * items is never modified here; filteredItems is replaced wholesale on each publish, so
     * callers must read it through getFilteredItems rather than keep the list they passed in.
     */
    private List items,filteredItems;
    private MultiContactAdapter listAdapter;
    private SingleContactAdapter dataAdapter;

    public ContactFilter(List items, List filteredItems, MultiContactAdapter adapter){
        this.items = items;
        this.filteredItems = filteredItems;
        this.listAdapter = adapter;
        this.dataAdapter = null;
    }

    public ContactFilter(List items, List filteredItems, SingleContactAdapter adapter) {
        this.items = items;
        this.filteredItems = filteredItems;
        this.dataAdapter = adapter;
        this.listAdapter = null;
    }

    public List getFilteredItems() {
        return filteredItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the full items list itself, not a copy.
        if (charSequence == null || charSequence.length() == 0) {
            results.values = items;
            results.count = items.size();
        }
        else {
            List<Peer> nItems = new ArrayList<>();
            for(Object item: items){
                Peer peer = (Peer) item;
                // Both sides are upper-cased, so the query "an" matches "Anna" and "ANDREW" but
                // not "Diana".
                if (peer.getName().toUpperCase().startsWith(charSequence.toString().toUpperCase()))
                    nItems.add(peer);
            }
            results.values = nItems;
            results.count = nItems.size();

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        filteredItems = (List)filterResults.values;
        if (dataAdapter != null)
            dataAdapter.notifyDataSetChanged();
        else if (listAdapter != null)
            listAdapter.notifyDataSetChanged();


    }
}
