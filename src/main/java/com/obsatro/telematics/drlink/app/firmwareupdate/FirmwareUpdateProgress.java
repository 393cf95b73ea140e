package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

/**
 * Steps are listed in order. Each step ends where the next begins, so overall progress runs from 0
 * to 100 with no gaps or jumps.
 */
public enum FirmwareUpdateProgress implements DisplayableText {

    PREPARE(0, 1, R.string.firmware_update_progress_prepare),
    RESCUE_DEVICE_FILES(1, 7, R.string.firmware_update_progress_rescue),
    MEMORY_CLEANUP_AND_CRC(7, 24, R.string.firmware_update_progress_memory_cleanup),
    TRANSFER_FIRMWARE(24, 74, R.string.firmware_update_progress_transfer),
    INITIALIZE_FIRMWARE(74, 78, R.string.firmware_update_progress_initialize),
    RESET_DEVICE(78, 79, R.string.firmware_update_progress_reset),
    REBOOT_AND_CHECK_VERSION(79, 100, R.string.firmware_update_progress_check_version),
    /**
     * FINISHED has zero width, so any step progress maps to 100.
     */
    FINISHED(100, 100, R.string.firmware_update_progress_finished);

    //Start and end OVERALL progress of the above step.
    private final int progressAtBegin;
    private final int progressAtEnd;
    private final int stringResId;


    FirmwareUpdateProgress(int progressAtBegin, int progressAtEnd, int stringResId) {
        this.progressAtBegin = progressAtBegin;
        this.progressAtEnd = progressAtEnd;
        this.stringResId = stringResId;
    }

    public int getProgressAtBegin() {
        return progressAtBegin;
    }

    public int getProgressAtEnd() {
        return progressAtEnd;
    }

    /** Maps the (sub)progress of a step to the main progress. E.g. initialize firmware is step 5
     * and has progress at begin 74 and progress at end 78. If a callback is received that the
     * initialization is at 25 percent, then the main progress corresponds to 74+25/100*(78-74) = 75.
     *
     * @param stepProgress (sub)progress of the step specified in percent.
     * @return main progress between progress at begin and progress at end. */
    public int mapStepProgressToMainProgress(int stepProgress) {
        // Out-of-range values are clamped, not rejected, so NO_STEP_PROGRESS (-1) maps to the
        // step's start.
        if (stepProgress < 0) {
            return progressAtBegin;
        }
        if (stepProgress > 100) {
            return progressAtEnd;
        }

        // Multiplies before dividing and truncates toward the start. For example, 50 on
        // TRANSFER_FIRMWARE gives 24 + 2500/100 = 49.
        return progressAtBegin +
                (int) (((double) (stepProgress * (progressAtEnd - progressAtBegin))) / 100);
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
