/*
 * Polls the backend for remote diagnostic runs and merges their results into one cumulative
 * DiagnosticState. While no run is pending, a call starts one once 15 s have passed since the last
 * start, and otherwise does nothing. While a run is pending, a call fetches its data and throws
 * DIAGNOSIS_TIMEOUT once the run has stayed incomplete for 60 s from its start. A COMPLETED state
 * clears the pending id so a later call can start the next run. Calls return null until the first
 * run completes, and a copy of the merged state after that.
 */
package com.obsatro.telematics.drlink.app.diagnosis;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.backend.DrLinkBackendService;
import com.obsatro.telematics.drlink.backend.diagnostics.DiagnosticRunState;
import com.obsatro.telematics.drlink.backend.diagnostics.RemoteDiagnosticState;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanSignal;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;
import com.obsatro.telematics.drlink.commons.utils.Clock;

import java.util.List;

import org.apache.log4j.Logger;

public class GetDiagnosticStateViaBackendTask extends AbstractTask<DiagnosticState> {

    private static final Logger LOG = Logger.getLogger(GetDiagnosticStateViaBackendTask.class);
    /**
     * Limit on how long a run may stay incomplete, measured from its start and not from the last
     * fetch.
     */
    private static final long DEVICE_CHECK_TIMEOUT_MILLIS = 60000;
    /**
     * Minimum gap between two run starts. Example: a run started at 100000 ms blocks any new start
     * before 115000 ms.
     */
    private static final long DEVICE_CHECK_COOL_DOWN_MILLIS = 15000;

    /**
     * This is a constant false, so the test-data branch in process never runs.
     */
    private static final boolean TEST_CAN = false;

    /**
     * Injected through the package-private constructor. The public constructor supplies a new
     * Clock.
     */
    private final Clock clock;

    private final DrLinkBackendService backendService;

    private final String serialNumber;

    /**
     * Id of the run being polled. Null means no run is pending and the next call may start one.
     */
    private String lastDiagnosticDataId = null;
    /**
     * Accumulates fields across all runs. A field missing from a later response keeps its earlier
     * value.
     */
    private DiagnosticState lastDiagnosticState = null;
    /**
     * Zero at first, so with a wall-clock time the cool-down is already over and the first call
     * starts a run at once.
     */
    private long lastDiagnosticDataStartMillis = 0;

    /**
     * Never reset once set, so later calls return the merged state even during cool-down, when
     * nothing is fetched.
     */
    private boolean firstRunCompleted;

    GetDiagnosticStateViaBackendTask(
            AnalyticsTracker analyticsTracker,
            DrLinkBackendService backendService,
            Clock clock,
            String serialNumber,
            TaskCallback<DiagnosticState, ?> callback) {
        super(callback, analyticsTracker);
        LOG.trace("construct");
        this.clock = clock;
        this.backendService = backendService;
        this.serialNumber = serialNumber;
    }

    public GetDiagnosticStateViaBackendTask(
            DrLinkApplication application,
            String serialNumber,
            TaskCallback<DiagnosticState, ?> callback) {
        this(application.getAnalyticsTracker(), application.getDrLinkBackendService(), new Clock(), serialNumber, callback);
    }

    /**
     * Null whenever no run is pending, including right after a run completes.
     */
    public String getLastDiagnosticDataId() {
        return lastDiagnosticDataId;
    }

    @Override
    public DiagnosticState process() {
        // One timestamp serves the cool-down, start-time and timeout checks of this call.
        long currentMillis = clock.getCurrentTimeMillis();

        RemoteDiagnosticState remoteState = null;
        if (lastDiagnosticDataId == null) {
            // Example: last start at 100000, now 108000 gives 15000 - 8000 = 7000 ms left, so no
            // run starts and remoteState stays null.
            long coolDownTime = getCoolDownTime(currentMillis);
            if (coolDownTime == 0) {
                // start new diagnostic run
                LOG.debug("starting new diagnosis run");

                // The start response is merged like a fetched one, and its id becomes the run that
                // later calls poll.
                remoteState = backendService.startDiagnosticRun(serialNumber);
                lastDiagnosticDataId = remoteState.diagnosticDataId;
                lastDiagnosticDataStartMillis = currentMillis;
            } else {
                LOG.debug("cooling down, waiting " + coolDownTime + "ms before next diagnostic run");
            }
        } else {
            remoteState = backendService.getDiagnosticData(serialNumber, lastDiagnosticDataId);

            if (TEST_CAN) {
                addTestCanData(remoteState);
            }

            // Runs before merging. Example: start at 100000, fetch at 161000 while not COMPLETED
            // gives an age of 61000 >= 60000, so the exception leaves process with the fetched
            // data unmerged and the id kept.
            checkTimeOut(remoteState, currentMillis);
        }

        // A null remoteState during cool-down leaves the accumulated state unchanged.
        updateDiagnosticState(remoteState);

        // This check covers both a start response and a fetched one. Clearing the id sends the
        // next call through the cool-down check.
        if (remoteState != null && remoteState.state == DiagnosticRunState.COMPLETED) {
            firstRunCompleted = true;
            lastDiagnosticDataId = null;
        }

        return firstRunCompleted ? DiagnosticState.copyOf(lastDiagnosticState) : null;
    }

    private void addTestCanData(RemoteDiagnosticState remoteState) {
    }

    /**
     * The timestamp is ageMillis before System.currentTimeMillis, not the injected clock, or null
     * when no age is given. Example: an age of 2000 gives now minus 2000.
     */
    private void addTestSignal(List<CanSignal> canSignals, String key, Integer ageMillis, String value) {
        CanSignal canSignal = new CanSignal();
        canSignal.name = key;
        canSignal.timestamp = ageMillis == null ? null : (System.currentTimeMillis() - ageMillis);
        canSignal.value = value;
        canSignals.add(canSignal);
    }

    /**
     * Only incomplete runs can time out.
     */
    private void checkTimeOut(RemoteDiagnosticState remoteState, long currentMillis) {
        if (remoteState.state != DiagnosticRunState.COMPLETED) {
            long totalDiagnosticDataAge = currentMillis - lastDiagnosticDataStartMillis;
            if (totalDiagnosticDataAge >= DEVICE_CHECK_TIMEOUT_MILLIS) {
                throw new ErrorCodeRuntimeException(DrLinkErrorCode.DIAGNOSIS_TIMEOUT, lastDiagnosticDataId);
            }
        }
    }

    /**
     * Never negative. Zero means a new run may start.
     */
    private long getCoolDownTime(long currentMillis) {
        long durationSinceLastStart = currentMillis - lastDiagnosticDataStartMillis;
        return Math.max(DEVICE_CHECK_COOL_DOWN_MILLIS - durationSinceLastStart, 0);
    }

    /**
     * Copies only non-null fields, so a partial response updates just what it carries.
     */
    private void updateDiagnosticState(RemoteDiagnosticState remoteState) {
        if (remoteState != null) {
            if (remoteState.gpsInfo != null) {
                getOrInitDiagnosticState().setGpsInfo(remoteState.gpsInfo);
            }
            if (remoteState.voltageInfo != null) {
                getOrInitDiagnosticState().setVoltageInfo(remoteState.voltageInfo);
            }
            if (remoteState.inputInfo != null) {
                getOrInitDiagnosticState().setInputInfo(remoteState.inputInfo);
            }
            if (remoteState.ignitionInfo != null) {
                getOrInitDiagnosticState().setIgnitionInfo(remoteState.ignitionInfo);
            }
            if (remoteState.canDiagnostic != null) {
                getOrInitDiagnosticState().setCanDiagnostic(remoteState.canDiagnostic);
            }
            if (remoteState.tachographInfo != null) {
                getOrInitDiagnosticState().setTachographInfo(remoteState.tachographInfo);
            }
            if (remoteState.gsmInfo != null) {
                getOrInitDiagnosticState().setGsmInfo(remoteState.gsmInfo);
            }
            if (remoteState.tpmsInfo != null) {
                getOrInitDiagnosticState().setTpmsInfo(remoteState.tpmsInfo);
            }
            if (remoteState.latestUpdateTime != null) {
                getOrInitDiagnosticState().setLatestUpdateTime(remoteState.latestUpdateTime);
            }
        }
    }

    /**
     * Lazily creates the accumulated state, so it stays null until some response carries a
     * non-null field.
     */
    private DiagnosticState getOrInitDiagnosticState() {
        if (lastDiagnosticState == null) {
            lastDiagnosticState = new DiagnosticState();
        }
        return lastDiagnosticState;
    }


}
