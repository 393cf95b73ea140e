package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.business.commons.tools.AssertTool;

import java.io.Serializable;

/** Contains progress info of the firmware update process. */
public class FirmwareUpdateProgressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stands in for stepProgress when only a step or an error is known. It lies outside 0..100, so
     * it cannot be mistaken for real progress.
     */
    public static final int NO_STEP_PROGRESS = -1;
    /** The firmware update step of which a progress update is received. */
    private final FirmwareUpdateProgress step;

    /** The progress (0 - 100) in the firmware update step. */
    private final int stepProgress;

    /** The firmware update process error. */
    private final FirmwareUpdateError error;

    /**
     * Creates an info object for a given update step and a progress value between 0 and 100
     * percent. If the step progress is not known/available, use the other constructor taking only a
     * firmware update step.
     *
     * @param step
     *            firmware update step of which a progress update is received.
     * @param stepProgress
     *            progress value (between 0 and 100) of the current step
     */
    public FirmwareUpdateProgressInfo(final FirmwareUpdateProgress step, final int stepProgress) {
        // Only 0..100 is accepted here. Without a known percentage, use the step-only constructor.
        AssertTool.isTrue(stepProgress >= 0);
        AssertTool.isTrue(stepProgress <= 100);
        this.step = step;
        this.stepProgress = stepProgress;
        // Progress infos never carry an error, so a null getError() means the update is still
        // running.
        error = null;
    }

    public FirmwareUpdateProgressInfo(final FirmwareUpdateProgress step) {
        this.step = step;
        stepProgress = NO_STEP_PROGRESS;
        error = null;
    }

    /** Creates an info for an error.
     *
     * @param error the error */
    public FirmwareUpdateProgressInfo(final FirmwareUpdateError error) {
        // Error infos carry no step, so getStep() returns null here. Check getError() before using
        // the step.
        step = null;
        stepProgress = NO_STEP_PROGRESS;
        this.error = error;
    }

    public FirmwareUpdateProgress getStep() {
        return step;
    }

    /**
     * @return The step progress, which is a value between 0 and 100, or {@link #NO_STEP_PROGRESS}
     *         if the information about the progress in the current step is not available
     */
    public int getStepProgress() {
        return stepProgress;
    }

    /** Null if no error, otherwise the error. */
    public FirmwareUpdateError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateProgressInfo{" +
                "step='" + step + '\'' +
                ", stepProgress=" + stepProgress +
                ", error='" + error + '\'' +
                '}';
    }
}
