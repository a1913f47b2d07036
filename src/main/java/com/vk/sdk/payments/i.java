package com.vk.sdk.payments;

import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

class i extends k {
    final h b_3;
    final String a;

    i(h saver, String transactionId) {
        this.b_3 = saver;
        this.a = transactionId;
    }

    @Override
    public void a(com.vk.sdk.api.c error) {
        // Logs the nested error's e when b is present, otherwise the top-level e.
        d.access$5600("apps.saveTransaction error=" + (error.b == null ? error.e : error.b.e));
    }

    @Override
    public void a(l response) {
        // The transaction id is passed on only after a successful response.
        b.a(this.b_3.b.d).a(this.a);
        d.access$5600("apps.saveTransaction successful response=" + response.b);
    }
}
