/*
 * Listener for a save-transaction request that keeps the transaction id it was built with; on
 * success it passes that id to the object b.a returns for the saver's nested d, then reports the
 * reply JSON.
 */
package com.vk.sdk.payments;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

class i extends VKRequest.VKRequestListener {
    final h b_3;
    /**
     * Transaction id captured at construction; only read on success.
     */
    final String a;

    i(h saver, String transactionId) {
        this.b_3 = saver;
        this.a = transactionId;
    }

    @Override
    public void onError(VKError error) {
        // Logs the apiError's errorMessage when there is one, otherwise the top-level one.
        d.access$5600("apps.saveTransaction error=" + (error.apiError == null ? error.errorMessage : error.apiError.errorMessage));
    }

    @Override
    public void onComplete(VKResponse response) {
        b.a(this.b_3.b.d).a(this.a);
        d.access$5600("apps.saveTransaction successful response=" + response.json);
    }
}
