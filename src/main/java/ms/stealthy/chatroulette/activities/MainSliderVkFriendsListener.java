/*
 * Click handler that opens VKFriendsActivity from the main slider, marks the request as coming
 * from the first login, and waits for its result.
 */
package ms.stealthy.chatroulette.activities;

import android.content.Intent;
import android.view.View;

class MainSliderVkFriendsListener implements View.OnClickListener {

    final MainSliderActivity activity;

    MainSliderVkFriendsListener(MainSliderActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VKFriendsActivity.class);
        intent.putExtra("from", "firstlogin");
        // Request code 1 keeps this result apart from the FBActivity one, which uses 2.
        activity.startActivityForResult(intent, 1);
    }
}
