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

    /** Points the SDK at a closed port of this machine, as when the network is down. */
    public static void offline() throws java.net.MalformedURLException {
        ParseRESTCommand.server = new java.net.URL("https://localhost:9/1/");
    }

    /** Leaves an empty config, as before the first fetch. */
    public static void clearConfig() throws ParseException {
        ParseTaskUtils.wait(ParseCorePlugins.getInstance().getConfigController().getCurrentConfigController()
                .setCurrentConfigAsync(new ParseConfig()));
    }

    /** Parse retries failed requests for 15-30 s; tests shorten that. */
    public static void fastRetries() {
        ParseRequest.setDefaultInitialRetryDelay(20);
    }
}
