/*
 * Immutable, serializable progress snapshot that holds either an error or the remaining seconds
 * together with the received package count. The activity keeps it in saved state and builds the
 * result screen from it.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import java.io.Serializable;

public class TachographRDLCheckProgressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final TachographRDLCheckError error;

    private final int receivedDataPackageCounter;
    private final int remainingTime;

    /**
     * The error form has zero remaining time and zero packages, so the activity's receiver ends
     * the check as soon as it gets one.
     */
    public TachographRDLCheckProgressInfo(TachographRDLCheckError error) {
        this.error = error;
        remainingTime = 0;
        receivedDataPackageCounter = 0;
    }

    public TachographRDLCheckProgressInfo(int remainingTime, int receivedDataPackageCounter) {
        // A null error marks a normal progress report; showResultFragment checks the error first.
        error = null;
        this.remainingTime = remainingTime;
        this.receivedDataPackageCounter = receivedDataPackageCounter;
    }

    public TachographRDLCheckError getError() {
        return error;
    }

    public int getReceivedDataPackageCounter() {
        return receivedDataPackageCounter;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    @Override
    public String toString() {
        return "TachographRDLCheckProgressInfo{" +
            "error=" + error +
            ", receivedDataPackageCounter=" + receivedDataPackageCounter +
            ", remainingTime=" + remainingTime +
            '}';
    }

}
