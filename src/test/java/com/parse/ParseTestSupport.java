package com.parse;

/** Test-only access to package-private hooks of the Parse SDK. */
public final class ParseTestSupport {
    private ParseTestSupport() {
    }

    /** Undoes Parse.initialize, so that the next test's application can initialize it again. */
    public static void destroyIfInitialized() {
        if (!Parse.isInitialized()) {
            return;
        }
        ParseEventuallyQueue queue = Parse.eventuallyQueue;
        if (queue != null) {
            queue.pause();
        }
        // without a connectivity notifier (no network state yet) the queue's onDestroy fails
        if (queue instanceof ParseCommandCache && ((ParseCommandCache) queue).notifier == null) {
            Parse.eventuallyQueue = null;
        }
        Parse.destroy();
    }

    /** Parse retries failed requests for 15-30 s; tests shorten that. */
    public static void fastRetries() {
        ParseRequest.setDefaultInitialRetryDelay(20);
    }
}
