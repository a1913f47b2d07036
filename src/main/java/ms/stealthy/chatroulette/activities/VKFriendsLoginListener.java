package ms.stealthy.chatroulette.activities;

import ms.stealthy.chatroulette.R;

/**
 * The invite flow continues only after a successful login; an error shows the not-logged-in alert
 * instead.
 */
class VKFriendsLoginListener implements com.vk.sdk.h<com.vk.sdk.f> {
    final VKFriendsActivity activity;
    VKFriendsLoginListener(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void a(com.vk.sdk.api.c vkError) {
        activity.showAlert(activity.getString(R.string.not_logged_in));
        activity.showProgress(0);
    }
    @Override
    public void a(com.vk.sdk.f result) {
        activity.startInvite();
    }
}
