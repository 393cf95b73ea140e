/*
 * Performs the same ignition check by polling a backend instead of waiting for a device event.
 * process reads the current state and fails with IGNITION_STATE_INVALID if it differs from the
 * asserted one. Otherwise it re-queries about once per second until the reading equals
 * expectedIgnitionState, the time budget from FunctionalCheckActivity runs out, or cancel sets the
 * stop flag. Only a final matching reading reports success to the listener.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.business.commons.tools.ThreadSleep;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.GetDiagnosticStateViaBackendTask;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

public class CheckIgnitionViaBackendTask extends AbstractTask<Void> {
    private final DrLinkApplication drLinkApplication;
    private final GetDiagnosticStateViaBackendTask getDiagnosticStateViaBackendTask;
    private final OnIgnitionCheckListener onIgnitionCheckListener;
    /**
     * Boxed, but compared with == against a primitive boolean, which unboxes it, so a null value
     * would throw NullPointerException in process.
     */
    private final Boolean expectedIgnitionState;
    private final boolean assertIgnitionOn;
    /**
     * Written by cancel, possibly from another thread, and read by the polling loop; volatile
     * makes that write visible without locking.
     */
    private volatile boolean stop;

    public CheckIgnitionViaBackendTask(DrLinkApplication drLinkApplication,
            GetDiagnosticStateViaBackendTask getDiagnosticStateViaBackendTask,
            OnIgnitionCheckListener onIgnitionCheckListener, Boolean expectedIgnitionState,
            boolean assertIgnitionOn) {
        super(null, drLinkApplication.getAnalyticsTracker());

        this.drLinkApplication = drLinkApplication;
        this.getDiagnosticStateViaBackendTask = getDiagnosticStateViaBackendTask;
        this.onIgnitionCheckListener = onIgnitionCheckListener;
        this.expectedIgnitionState = expectedIgnitionState;
        this.assertIgnitionOn = assertIgnitionOn;
    }

    @Override
    public Void process() {
        // One helper instance serves both the first reading and every later poll.
        GetCurrentIgnitionInfoViaBackendTask getCurrentIgnitionInfoViaBackendTask =
                new GetCurrentIgnitionInfoViaBackendTask(drLinkApplication,
                        getDiagnosticStateViaBackendTask, null);

        IgnitionInfo ignitionInfo = getCurrentIgnitionInfoViaBackendTask.process();

        if (assertIgnitionOn == ignitionInfo.getIgnitionViaPinOrFallbackToIgnitionFlag()) {
            // Integer division drops the remainder, e.g. 2500 ms gives 2.
            int secondsLeft = FunctionalCheckActivity.FUNCTIONAL_CHECK_GENERAL_TIMEOUT_IN_MS / 1000;

            // Poll the backend once per second until the expected state is reported or time runs out
            while (!stop && secondsLeft-- >= 0) {
                if (ignitionInfo.getIgnitionViaPinOrFallbackToIgnitionFlag()
                        == expectedIgnitionState) {
                    break;
                }

                // The fetch comes before the sleep, so the reading from the last pass is the one
                // checked after the loop.
                ignitionInfo = getCurrentIgnitionInfoViaBackendTask.process();
                ThreadSleep.silent(1000);
            }

            // Checked again because the loop also ends on timeout or stop; success is reported
            // only for a matching reading.
            if (ignitionInfo.getIgnitionViaPinOrFallbackToIgnitionFlag()
                    == expectedIgnitionState) {
                onIgnitionCheckListener.onIgnitionChecked();
            }
        } else {
            onIgnitionCheckListener.onFailure(
                    new ErrorCodeRuntimeException(DrLinkErrorCode.IGNITION_STATE_INVALID));
        }

        return null;
    }

    @Override
    protected void cancel() {
        // Set before delegating so the polling loop exits at its next condition check.
        stop = true;
        super.cancel();
    }
}
