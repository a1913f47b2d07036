/*
 * Lists language options with a checkbox each, turning an Option's key into a display name and its
 * enabled state into the checked state. Rows reuse their views through a LanguagePickerViewHolder
 * kept in the tag.
 */
package ms.stealthy.chatroulette.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import ms.stealthy.chatroulette.R;
import ms.stealthy.chatroulette.model.Option;

public class LanguagePickerAdapter extends ArrayAdapter {
    protected Context context;
    protected List languages;

      public LanguagePickerAdapter(Context context, List languages) {
        super(context, R.layout.language_picker_item_layout, languages);
        this.context = context;
        this.languages = languages;
    }

    /**
     * Maps six two-letter codes to their native names; any other code comes back unchanged, so
     * "fr" is shown as "fr". lang must not be null, since switching on a null String throws
     * NullPointerException.
     */
    private String getLanguageName(String lang){
        String language = lang;

        switch (lang){
            case "en":
                language = "English";
                break;
            case "es":
                language = "Español";
                break;
            case "de":
                language = "Deutsch";
                break;
            case "ru":
                language = "Русский";
                break;
            case "pt":
                language = "Português";
                break;
            case "lv":
                language = "Latviešu";
                break;
        }

        return language;
    }

    /**
     * Returns the same list reference that was given to the constructor.
     */
    public List getLanguages() {
        return this.languages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguagePickerViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag supplies the child views without another lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.language_picker_item_layout, null);
            holder = new LanguagePickerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.langname);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.langCB);
            convertView.setTag(holder);
        } else {
            holder = (LanguagePickerViewHolder) convertView.getTag();
        }

        // Items must be Option instances; the key goes through getLanguageName before display, so
        // key "de" shows "Deutsch".
        Option option = (Option) getItem(position);
        String language = getLanguageName(option.getKey());

        holder.nameView.setText(language);
        holder.checkBox.setChecked(option.isEnabled());
        return convertView;
    }
}
