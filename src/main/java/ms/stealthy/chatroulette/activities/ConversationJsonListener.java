package ms.stealthy.chatroulette.activities;

import org.json.JSONObject;

class ConversationJsonListener extends com.a.a.f {
    final ConversationActivity activity;
    ConversationJsonListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }
    @Override
    public void a(String url, Object object){
        super.a(url, object);
        try {
            // The payload is parsed from toString(); a null object or bad JSON is only logged.
            JSONObject jsonObject = new JSONObject(object.toString());
            activity.processGips(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
