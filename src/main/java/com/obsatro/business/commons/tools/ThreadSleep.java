package com.obsatro.business.commons.tools;

/**
 * Sleeping without having to handle an interruption.
 */
public final class ThreadSleep {

    private ThreadSleep() {
    }

    /**
     * Sleeps the given time; an interruption ends the sleep early and is otherwise ignored.
     */
    public static void silent(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // ignored on purpose
        }
    }
}
