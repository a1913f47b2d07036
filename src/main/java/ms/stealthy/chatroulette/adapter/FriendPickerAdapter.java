/*
 * Shows a checkable list of names, each row built from a TrimmedText item whose text fills the
 * label and whose flag sets the checkbox. Rows are recycled through a FriendPickerViewHolder
 * stored in the view's tag, so inflation and view lookups happen only once per row view.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.TrimmedText;

public class FriendPickerAdapter extends ArrayAdapter implements Filterable {
    protected Context context;
    protected List friends;

    public FriendPickerAdapter(Context context, List friends) {
        super(context, R.layout.friend_picker_item_layout, friends);
        this.context = context;
        this.friends = friends;
    }

    /**
     * Returns the same list reference that was given to the constructor.
     */
    public List getFriends() {
        return this.friends;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FriendPickerViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friend_picker_item_layout, null);
            holder = new FriendPickerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.nameMultiPicker);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxMultiPicker);
            convertView.setTag(holder);
        } else {
            holder = (FriendPickerViewHolder) convertView.getTag();
        }

        // Each item must be a TrimmedText; any other type fails this cast with ClassCastException.
        TrimmedText text = (TrimmedText) getItem(position);

        holder.nameView.setText(text.getText());
        holder.checkBox.setChecked(text.isFlag());
        return convertView;
    }
}
