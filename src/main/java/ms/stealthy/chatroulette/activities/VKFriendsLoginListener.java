/*
 * Reacts to the VK login result. A granted token starts the invite flow; an error shows a
 * not-logged-in alert and calls showProgress with 0.
 */
package ms.stealthy.chatroulette.activities;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

import ms.stealthy.chatroulette.R;

class VKFriendsLoginListener implements VKCallback<VKAccessToken> {
    final VKFriendsActivity activity;
    VKFriendsLoginListener(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void onError(VKError vkError) {
        activity.showAlert(activity.getString(R.string.not_logged_in));
        activity.showProgress(0);
    }
    @Override
    public void onResult(VKAccessToken result) {
        activity.startInvite();
    }
}
