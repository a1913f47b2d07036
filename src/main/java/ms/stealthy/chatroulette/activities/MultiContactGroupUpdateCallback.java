/*
 * Callback for a fetched conversation object. When the fetch succeeds, it appends the activity's
 * selected users to groupUsers and saves the object in the background.
 */
package ms.stealthy.chatroulette.activities;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MultiContactGroupUpdateCallback implements GetCallback<ParseObject> {

    final MultiContactChooserActivity activity;

    MultiContactGroupUpdateCallback(MultiContactChooserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void done(ParseObject object, ParseException e) {

        if (e == null) {
            // add the selected users to the group's user list and save the conversation
            List<String> ids = object.getList("groupUsers");
            // addAll keeps the existing entries and adds duplicates again, so a user already in
            // the list appears twice after this.
            ids.addAll(activity.selectedUsers);
            object.put("groupUsers", ids);
            object.saveInBackground();
        }
    }
}
