package ms.stealthy.chatroulette.dialogues;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPickerFragment fragment;

    ContactItemClickListener(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast requires a ListView, which holds because the listener is attached only to the
        // fragment's list.
        fragment.onContactItemClick((ListView) adapterView, view, i, l);
    }
}
