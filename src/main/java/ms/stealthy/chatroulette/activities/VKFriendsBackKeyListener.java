/*
 * Key listener for a dialog on the VK friends screen. The back key finishes the whole activity and
 * is reported as consumed; every other key is left to default handling.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VKFriendsBackKeyListener implements DialogInterface.OnKeyListener {
    final VKFriendsActivity activity;
    VKFriendsBackKeyListener(VKFriendsActivity vkFriendsActivity) {
        activity = vkFriendsActivity;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            result = true;
        }
        return result;
    }
}
