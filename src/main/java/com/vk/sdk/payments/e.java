/*
 * Runnable that pauses the running thread for one second, ignoring any exception, including
 * interruption.
 */
package com.vk.sdk.payments;

class e implements Runnable {
    final d a;

    e(d manager) {
        this.a = manager;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }
    }
}
