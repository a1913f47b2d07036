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
        super.callback(url, object, status);
        try {
            // The payload is parsed from toString(); a null object or bad JSON is only logged.
            JSONObject jsonObject = new JSONObject(object.toString());
            activity.processGips(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
