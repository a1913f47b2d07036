/*
 * Converts a VK friends reply into TrimmedText entries, each holding the user's text form and
 * labelled with the user id. It then closes the progress dialog and gives the list to the activity
 * to show.
 */
package ms.stealthy.chatroulette.activities;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKUsersArray;

import java.util.ArrayList;
import java.util.List;

import ms.stealthy.chatroulette.model.TrimmedText;

class VKFriendsListCallback  extends VKRequest.VKRequestListener {
    final VKFriendsActivity activity;
    VKFriendsListCallback(VKFriendsActivity vkFriendsActivity) {
        this.activity = vkFriendsActivity;
    }
    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        // The parsed model must be a VKUsersArray; a different model makes the cast throw, and a
        // null one fails in the loop.
        VKUsersArray array = (VKUsersArray) response.parsedModel;
        List<TrimmedText> result = new ArrayList<>();
        for(VKApiUserFull user: array) {
            TrimmedText text = new TrimmedText(user.toString());
            // The label holds the VK id as a string, for example id 12345 becomes "12345".
            text.setLabel(String.valueOf(user.getId()));
            result.add(text);
        }
        try {
            // A failing cancel is only logged, so the friends are still shown.
            activity.progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showFriends(result);
    }
}
