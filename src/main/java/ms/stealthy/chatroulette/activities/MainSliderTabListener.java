/*
 * Action bar tab listener that keeps the pager in step with the tabs: selecting a tab moves the
 * pager to the page with the same index.
 */
package ms.stealthy.chatroulette.activities;

import android.support.v4.app.FragmentTransaction;

class MainSliderTabListener implements android.support.v7.app.ActionBar.TabListener {

    final MainSliderActivity activity;

    MainSliderTabListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onTabSelected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {
        // show the page of the selected tab
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselecting and reselecting need no action here, because the pager is moved only when a tab
     * is selected.
     */
    @Override
    public void onTabUnselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(android.support.v7.app.ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
