/*
 * Forwards list item clicks, with the same arguments, to ContactPickerFragment.onContactItemClick,
 * which opens a conversation with the tapped contact.
 */
package ms.stealthy.chatroulette.dialogues;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPickerFragment fragment;

    ContactItemClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.onContactItemClick(adapterView, view, i, l);
    }
}
