/*
 * VK request listener whose three overrides only call VKRequest.VKRequestListener. Errors, retry
 * attempts and completions therefore get the library's default handling.
 */
package ms.stealthy.chatroulette.activities;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

class VKFriendsRequestListener extends VKRequest.VKRequestListener {
    final VKFriendsActivity activity;
    VKFriendsRequestListener(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void onError(VKError error) {
        super.onError(error);
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        super.attemptFailed(request, attemptNumber, totalAttempts);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
    }
}
