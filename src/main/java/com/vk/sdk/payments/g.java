/*
 * Request listener that, on success, reads the integer under "response" from the reply JSON and
 * hands it, with the checker's a field, to d.access$4800.
 */
package com.vk.sdk.payments;

import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import org.json.JSONException;

class g extends VKRequest.VKRequestListener {
    final f a;

    g(f checker) {
        this.a = checker;
    }

    @Override
    public void onComplete(VKResponse response) {
        try {
            d.access$4800(this.a.a, response.json.getInt("response"));
            d.access$5600("apps.checkUserInstall successful response=" + response.json);
        } catch (JSONException e) {
            // A missing or non-integer "response" lands here, so the access$5600 call is skipped.
            d.access$5700("error", e);
        }
    }
}
