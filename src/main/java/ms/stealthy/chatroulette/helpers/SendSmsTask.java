/*
 * AsyncTask that puts sender, recipient and message into a map under those keys and calls the
 * Parse Cloud function "stealthy_sms" with it.
 */
package ms.stealthy.chatroulette.helpers;

import android.os.AsyncTask;

import com.parse.ParseCloud;

import java.util.HashMap;
import java.util.Map;

public class SendSmsTask extends AsyncTask {
    private String sender;
    private String recipient;
    private String message;

    public SendSmsTask(String sender, String recipient, String message) {
        this.sender = sender;
        this.recipient = recipient;
        this.message = message;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Map<String, String> sms = new HashMap<String, String>();
        sms.put("sender", this.sender);
        sms.put("recipient", this.recipient);
        sms.put("message", this.message);
        // This call is itself asynchronous and its result is not awaited, so doInBackground
        // returns null at once and a cloud failure is never reported back.
        ParseCloud.callFunctionInBackground("stealthy_sms", sms);
        return null;
    }
}
