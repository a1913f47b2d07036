/*
 * Finishes the VK friends screen whenever the dialog it watches is cancelled.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;

class VKFriendsCancelListener  implements DialogInterface.OnCancelListener {
    final VKFriendsActivity activity;
    VKFriendsCancelListener(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
