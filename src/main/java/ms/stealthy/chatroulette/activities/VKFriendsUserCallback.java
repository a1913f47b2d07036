/*
 * Handles the VK reply for the current user. When it holds exactly one user, that user goes to
 * showMessage, and the friend list is loaded in every case.
 */
package ms.stealthy.chatroulette.activities;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class VKFriendsUserCallback extends VKRequest.VKRequestListener {
    final VKFriendsActivity activity;
    VKFriendsUserCallback(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        VKList list = (VKList) response.parsedModel;
        // A null model or a list of any other size skips showMessage but still reaches
        // loadFriends.
        if(list!=null && list.size()==1) {
            VKApiUserFull user = (VKApiUserFull) list.get(0);
            activity.showMessage(user);
        }
        activity.loadFriends();
    }
}
