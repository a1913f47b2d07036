package com.vk.sdk.payments;

import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

import org.json.JSONException;

class g extends k {
    final f a;

    g(f checker) {
        this.a = checker;
    }

    @Override
    public void a(l response) {
        // A missing or non-integer "response" value goes to the JSONException branch and is only
        // logged.
        try {
            d.access$4800(this.a.a, response.b.getInt("response"));
            d.access$5600("apps.checkUserInstall successful response=" + response.b);
        } catch (JSONException e) {
            d.access$5700("error", e);
        }
    }
}
