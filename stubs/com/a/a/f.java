package com.a.a;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Stand-in name: the app calls AQuery's AjaxCallback (com.googlecode.android-query, served) under
 * the obfuscated name com.a.a.f. This class only hands AQuery's callback on to a(url, object).
 */
public class f extends AjaxCallback<JSONObject> {
    @Override
    public void callback(String url, JSONObject object, AjaxStatus status) {
        a(url, object);
    }

    public void a(String url, Object object) {
    }
}
