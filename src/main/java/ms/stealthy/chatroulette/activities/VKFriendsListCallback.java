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
        VKUsersArray array = (VKUsersArray) response.parsedModel;
        List<TrimmedText> result = new ArrayList<>();
        // An empty array still reaches showFriends as an empty list.
        for(VKApiUserFull user: array) {
            String line1 = user.toString();
            String line2 = String.valueOf(user.getId());
            TrimmedText text = new TrimmedText(line1);
            text.setLabel(line2);
            result.add(text);
        }
        // Closing the progress dialog may fail; the error is only logged, so showFriends still
        // runs.
        try {
            activity.progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showFriends(result);
    }
}
