/*
 * Reacts to the choice made in the attach dialog: index 0 takes a photo, index 1 picks an image
 * from the gallery, and any other index does nothing.
 */
package ms.stealthy.chatroulette.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import ms.stealthy.chatroulette.helpers.ChatHelper;

class ConversationAttachDialogListener implements DialogInterface.OnClickListener {
    final ConversationActivity activity;
    ConversationAttachDialogListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                // Without camera access it first asks for it through ChatHelper, so that click
                // does not open the camera.
                if(ChatHelper.cameraReady) {
                    activity.openCamera();
                } else {
                    ChatHelper.requestCamera(activity);
                }
                break;
            case 1:
                Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result comes back to the activity with request code 3.
                activity.startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }
}
