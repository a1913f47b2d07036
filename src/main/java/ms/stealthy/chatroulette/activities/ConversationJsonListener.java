/*
 * Callback for an AQuery JSON request on the conversation screen. After the library's default
 * handling, it passes the parsed object to the activity's processGips.
 */
package ms.stealthy.chatroulette.activities;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class ConversationJsonListener extends AjaxCallback<JSONObject> {
    final ConversationActivity activity;
    ConversationJsonListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }
    @Override
    public void callback(String url, JSONObject object, AjaxStatus status){
        // AjaxCallback's own handling runs before the payload is given to the activity.
        super.callback(url, object, status);
        try {
            // A null object or a payload without the expected fields is only logged.
            activity.processGips(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
