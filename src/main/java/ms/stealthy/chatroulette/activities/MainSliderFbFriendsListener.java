/*
 * Click handler that opens FBActivity from the main slider, tags the request as coming from the
 * first login, and waits for a result.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class MainSliderFbFriendsListener implements View.OnClickListener {

    final MainSliderActivity activity;

    MainSliderFbFriendsListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FBActivity.class);
        intent.putExtra("from", "firstlogin");
        // Request code 2 lets the activity's result handling tell this return apart from
        // VKFriendsActivity, which uses 1.
        activity.startActivityForResult(intent, 2);
    }
}
