/*
 * Dialog button handler that hides the stored dialog, then refreshes the pager's current page when
 * that page is a DialoguesFragment.
 */
package ms.stealthy.chatroulette.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import ms.stealthy.chatroulette.dialogues.DialoguesFragment;

class MainSliderRefreshFragmentListener implements DialogInterface.OnClickListener {

    final MainSliderActivity activity;
    final AlertDialog dialog;

    MainSliderRefreshFragmentListener(MainSliderActivity activity, AlertDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog passed to the constructor is hidden, not the callback argument.
        this.dialog.hide();
        // refresh the currently shown page if it is the dialogues list
        Fragment f = activity.pagerAdapter.getItem(activity.viewPager.getCurrentItem());
        // Pages of other types are skipped, so for them the click only hides the dialog.
        if (f instanceof DialoguesFragment) {
            ((DialoguesFragment) f).refresh();
        }
    }
}
