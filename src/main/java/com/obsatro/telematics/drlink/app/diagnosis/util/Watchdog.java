package com.obsatro.telematics.drlink.app.diagnosis.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread when it is not stopped within the timeout, e.g. to report that an
 * expected event stream went silent. Each start replaces a pending action. After
 * {@link #stopFinally()} the watchdog stays off: further starts are ignored.
 */
public class Watchdog {

    private final long timeoutMillis;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pendingAction;

    private boolean stoppedFinally;

    public Watchdog(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * (Re)arms the watchdog: the action runs after the timeout unless stop or start is called before.
     */
    public synchronized void start(final Runnable action) {
        stop();
        if (stoppedFinally) {
            return;
        }
        pendingAction = new Runnable() {
            @Override
            public void run() {
                synchronized (Watchdog.this) {
                    if (pendingAction != this) {
                        return;
                    }
                    pendingAction = null;
                }
                action.run();
            }
        };
        handler.postDelayed(pendingAction, timeoutMillis);
    }

    /**
     * Cancels a pending action. The watchdog can be started again.
     */
    public synchronized void stop() {
        if (pendingAction != null) {
            handler.removeCallbacks(pendingAction);
            pendingAction = null;
        }
    }

    /**
     * Cancels a pending action and ignores every later start.
     */
    public synchronized void stopFinally() {
        stoppedFinally = true;
        stop();
    }
}
