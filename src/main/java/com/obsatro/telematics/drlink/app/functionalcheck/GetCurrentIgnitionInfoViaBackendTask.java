/*
 * Gets the vehicle's ignition state from the backend on the calling thread, running the injected
 * diagnostic-state task's process() directly rather than through its callback. mapIgnitionInfo
 * reduces each state to an IgnitionInfo, and null means another attempt. The first non-null result
 * is returned, and when attempts run out an ErrorCodeRuntimeException with
 * UNABLE_TO_GET_IGNITION_STATE is thrown.
 */
package com.obsatro.telematics.drlink.app.functionalcheck;

import com.obsatro.business.commons.tools.ThreadSleep;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.commons.worker.TaskCallback;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.diagnosis.GetDiagnosticStateViaBackendTask;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.IgnitionInfo;
import com.obsatro.telematics.drlink.commons.task.AbstractTask;

/**
 * GetCurrentIgnitionInfoViaBackendTask allows retrieving the information of ignition state
 * of either ON/OFF. The call to the backend is retried once per second until an ignition state
 * is returned or the functional check timeout has passed.
 */
class GetCurrentIgnitionInfoViaBackendTask extends AbstractTask<IgnitionInfo> {

  private final GetDiagnosticStateViaBackendTask getDiagnosticStateViaBackendTask;

  public GetCurrentIgnitionInfoViaBackendTask(DrLinkApplication application,
      GetDiagnosticStateViaBackendTask getDiagnosticStateViaBackendTask,
      TaskCallback<IgnitionInfo, ?> taskCallback) {
    super(taskCallback, application.getAnalyticsTracker());
    this.getDiagnosticStateViaBackendTask = getDiagnosticStateViaBackendTask;
  }

  @Override
  public IgnitionInfo process() {
    int seconds = FunctionalCheckActivity.FUNCTIONAL_CHECK_GENERAL_TIMEOUT_IN_MS / 1000;
    // The post-decrement makes the body run seconds + 1 times. A 5000 ms timeout gives seconds = 5
    // and six attempts. Integer division turns 2500 ms into 2, giving three attempts.
    while (seconds-- >= 0) {
      DiagnosticState diagnosticState = getDiagnosticStateViaBackendTask.process();
      IgnitionInfo ignitionInfo = mapIgnitionInfo(diagnosticState);
      if (ignitionInfo != null) {
        return ignitionInfo;
      }
      // The sleep also follows the last failed attempt, so the exception comes about one second
      // after that attempt.
      ThreadSleep.silent(1000L);
    }
    throw new ErrorCodeRuntimeException(DrLinkErrorCode.UNABLE_TO_GET_IGNITION_STATE);
  }

  /**
   * Explicit ignition info wins; otherwise the input info's ignitionOn flag is wrapped. With
   * neither, or with a null state, null is returned.
   */
  private IgnitionInfo mapIgnitionInfo(final DiagnosticState diagnosticState) {
    if (diagnosticState != null) {
      if (diagnosticState.getIgnitionInfo() != null) {
        return diagnosticState.getIgnitionInfo();
      } else if (diagnosticState.getInputInfo() != null) {
        return new IgnitionInfo(diagnosticState.getInputInfo().ignitionOn);
      }
    }
    return null;
  }
}
