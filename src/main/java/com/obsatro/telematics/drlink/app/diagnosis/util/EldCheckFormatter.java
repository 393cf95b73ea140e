/*
 * Builds a readiness verdict and a text checklist for three vehicle values, based on how recently
 * their frames were stored in an FmsFrameStatistic, using one freshness window fixed at
 * construction. isEldReady and formatEldCheck ask the same isFrameAvailable questions, so the
 * verdict and the checklist agree when called close together. Both read the statistic at call
 * time, so their results change as frames age.
 */
package com.obsatro.telematics.drlink.app.diagnosis.util;

import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsDataFrame;

public class EldCheckFormatter {
    private static final String ELD_CHECK_VALUE_INDENT = "\n  -  ";
    private final FmsFrameStatistic fmsFrameStatistic;
    private final int withinPastSeconds;

    public EldCheckFormatter(final FmsFrameStatistic fmsFrameStatistic, final int withinPastSeconds) {
        this.fmsFrameStatistic = fmsFrameStatistic;
        this.withinPastSeconds = withinPastSeconds;
    }

    public boolean isEldReady() {
        final boolean totalEngineHours = fmsFrameStatistic.isFrameAvailable(FmsDataFrame.TS_7, withinPastSeconds);
        final boolean vehicleDistance = fmsFrameStatistic.isFrameAvailable(FmsDataFrame.TS_24, withinPastSeconds);
        final boolean vehicleDistanceHiRes = fmsFrameStatistic.isFrameAvailable(FmsDataFrame.TS_10, withinPastSeconds);
        final boolean vehicleSpeed = fmsFrameStatistic.isFrameAvailable(FmsDataFrame.TS_1, withinPastSeconds);
        final boolean frontAxleSpeed = fmsFrameStatistic.isFrameAvailable(FmsDataFrame.TS_27, withinPastSeconds);

        // Engine hours is required on its own, while distance and speed each accept either of two
        // frames. For example, fresh TS_7, TS_10 and TS_27 give true, but a missing or stale TS_7
        // gives false whatever else is present.
        return totalEngineHours && (vehicleDistance || vehicleDistanceHiRes) && (vehicleSpeed || frontAxleSpeed);
    }

    public String formatEldCheck() {
        String formatted = "ELD Check:";

        formatted += formatEldCheck("Total Engine Hours", FmsDataFrame.TS_7);
        formatted += formatEldCheck("Vehicle Distance", FmsDataFrame.TS_24, FmsDataFrame.TS_10);
        formatted += formatEldCheck("Vehicle Speed", FmsDataFrame.TS_1, FmsDataFrame.TS_27);

        return formatted;
    }

    private String formatEldCheck(final String title, final FmsDataFrame frame) {
        final boolean frameAvailable = fmsFrameStatistic.isFrameAvailable(frame, withinPastSeconds);
        return formatEldCheck(title, frameAvailable);
    }

    private String formatEldCheck(final String title, final FmsDataFrame frame1, final FmsDataFrame frame2) {
        final boolean frame1Available = fmsFrameStatistic.isFrameAvailable(frame1, withinPastSeconds);
        final boolean frame2Available = fmsFrameStatistic.isFrameAvailable(frame2, withinPastSeconds);
        return formatEldCheck(title, frame1Available || frame2Available);
    }

    private String formatEldCheck(final String title, final boolean available) {
        String formated;
        if (available) {
            // Each entry starts on a new indented line and ends with a check mark when available
            // or a warning sign when not.
            formated = ELD_CHECK_VALUE_INDENT + title + " ... \u2713";
        } else {
            formated = ELD_CHECK_VALUE_INDENT + title + " ... \u26A0";
        }
        return formated;
    }
}
