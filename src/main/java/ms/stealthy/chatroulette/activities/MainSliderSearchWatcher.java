/*
 * Text watcher for the search field. On every change it filters the contact picker at pager index
 * 2, while the before and after hooks do nothing.
 */
package ms.stealthy.chatroulette.activities;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;

import ms.stealthy.chatroulette.dialogues.ContactPickerFragment;

class MainSliderSearchWatcher implements TextWatcher {

    final MainSliderActivity activity;

    MainSliderSearchWatcher(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // filter the list on the third page with the typed text
            Fragment f = activity.pagerAdapter.getItem(2);
            // If index 2 holds another fragment type, typing has no effect.
            if (f instanceof ContactPickerFragment) {
                ((ContactPickerFragment) f).getAdapter().getFilter().filter(s);
            }
        } catch (Exception ex){
            // Any exception from the lookup or the filtering is printed and shown as an input
            // error message, instead of leaving the text callback.
            ex.printStackTrace();
            activity.showMessage("input error");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
