package ms.stealthy.chatroulette.activities;

import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class VKFriendsUserCallback extends com.vk.sdk.api.k {
    final VKFriendsActivity activity;
    VKFriendsUserCallback(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void a(com.vk.sdk.api.l response) {
        super.a(response);
        VKList list = (VKList) response.d;
        // The user is shown only when exactly one result comes back; loadFriends runs either way.
        if(list!=null && list.size()==1) {
            VKApiUserFull user = (VKApiUserFull) list.a(0);
            activity.showMessage(user);
        }
        activity.loadFriends();
    }
}
