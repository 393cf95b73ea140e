/*
 * Renders a multi-line diagnostic text from an FmsFrameStatistic, listing frames in a priority
 * order chosen by the current Format and tagging each with a marker for how long ago it was
 * stored. format walks framesInOrder and sends frames that were never stored to a trailing
 * not-available list. Known frames become a header line plus an indented key/value line, and
 * frames without a dedicated case are collected as bare headers in a separate block. Values go
 * through the LocalUnitsTool for speed, distance, rotation and time spans, or through
 * String.format for fuel. Several private helpers read the format field during one pass, and the
 * public methods synchronize on the instance, so setFormat cannot change it midway.
 */
package com.obsatro.telematics.drlink.app.diagnosis.util;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.commons.utils.LocalUnitsTool;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsDataFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FmsDataFormatter {

    /**
     * Selects both the priority list and the naming passed to getStringRep; J1939 has a shorter
     * priority list than FMS.
     */
    public enum Format {
        FMS,
        J1939,
    }

    private static final String LB = "\n";
    private static final String NA = "Not available";
    private static final String NOT_AVAILABLE_FRAME_INDENT = "\n  -  ";
    private static final String VALUE_INDENT = "       ";

    private static final String FIVE_SEC_TIME_MARKER = "\u25A0";
    private static final String FIFTEEN_SEC_TIME_MARKER = "\u25A1";
    private static final String OVER_TIME_MARKER = "\u25C7";
    private static final String TIME_MARKER_TO_FRAME_NAME_SPACE = " ";
    /**
     * This legend line comes first in every result, so the marker in front of each frame can be
     * read.
     */
    private static final String TIME_MARKER_LEGEND =
            FIVE_SEC_TIME_MARKER + " < 5s   "+
            FIFTEEN_SEC_TIME_MARKER + " > 5s   " +
            OVER_TIME_MARKER + " > 15s";

    /**
     * Frames shown first, in this order, when the format is FMS; framesInOrder appends all other
     * frames after them.
     */
    private static final FmsDataFrame[] IMPORTANT_FMS_SECTIONS = {
            FmsDataFrame.TS_8,  // VIN
            FmsDataFrame.TS_9,  // FMS version
            FmsDataFrame.TS_10, // Total Vehicle Distance (HiRes)
            FmsDataFrame.TS_3,  // Fuel Used
            FmsDataFrame.TS_18, // Fuel Used (HiRes)
            FmsDataFrame.TS_4,  // Fuel Level
            FmsDataFrame.TS_12, // Tachograph Vehicle Speed
            FmsDataFrame.TS_1,  // Wheel-Based Vehicle Speed
            FmsDataFrame.TS_17, // PTO State
            FmsDataFrame.TS_5,  // Engine Speed
            FmsDataFrame.TS_2,
            FmsDataFrame.TS_7,  // Total Engine Hours
            FmsDataFrame.TS_24, // Total Vehicle Distance
            FmsDataFrame.TS_25, // Time Since Rebuild
            FmsDataFrame.TS_26, // Time Since Engine Start
            FmsDataFrame.TS_27, // Front Axle Speed
    };

    /**
     * Priority list for J1939. Frames such as fuel, PTO and FMS version that appear only in the
     * FMS list still show up, but after these nine.
     */
    private static final FmsDataFrame[] IMPORTANT_J1939_SECTIONS = {
            FmsDataFrame.TS_8,  // VIN
            FmsDataFrame.TS_7,  // Total Engine Hours
            FmsDataFrame.TS_24, // Total Vehicle Distance
            FmsDataFrame.TS_10, // Total Vehicle Distance (HiRes)
            FmsDataFrame.TS_1,  // Wheel-Based Vehicle Speed
            FmsDataFrame.TS_27, // Front Axle Speed
            FmsDataFrame.TS_26, // Time Since Engine Start
            FmsDataFrame.TS_25, // Time Since Rebuild
            FmsDataFrame.TS_5,  // Engine Speed
    };

    /**
     * Defaults to FMS until setFormat is called.
     */
    private Format format = Format.FMS;
    private final LocalUnitsTool formatTool;

    public FmsDataFormatter(final LocalUnitsTool unitsTool) {
        this.formatTool = unitsTool;
    }

    public synchronized void setFormat(final Format frm) {
        this.format = frm;
    }

    public synchronized Format getFormat() {
        return format;
    }

    public synchronized String format(final FmsFrameStatistic stats) {

        String formatted = "";

        // escm gathers frames without a dedicated case and nas gathers frames never stored; both
        // are appended after the main block.
        String escm = "";
        String nas   = "";

        for (FmsDataFrame dataFrame : framesInOrder()) {
            // A missing record yields NOT_STORED. The frame is then sent to the not-available list
            // without its decoded data being looked up.
            final long elapsedTimeInSeconds = stats.lookupSecondsForObject(dataFrame);

            if (elapsedTimeInSeconds == FmsFrameStatistic.NOT_STORED) {
                nas += NOT_AVAILABLE_FRAME_INDENT + dataFrame.getStringRep(Format.J1939 == format);
                continue;                
            }

            // Frames reaching this point have a record. Each value below falls back to NA when its
            // own field is null, so a frame can be stored yet still show Not available.
            FmsDataInfo fmsData = stats.lookupFmsDataDecodedForFmsDataSection(dataFrame);

            switch (dataFrame) {

            case TS_1:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Wheel-Based Vehicle Speed",
                        fmsData.wheelSpeed == null ? NA :
                                (formatTool.formatSpeed(fmsData.wheelSpeed.doubleValue(), 1))
                );
                break;

            // TS_2 gets only its header followed by a blank line, with no key/value line. It stays
            // in the main block rather than going to escm.
            case TS_2:
                formatted += (
                        format(elapsedTimeInSeconds, dataFrame) +
                        LB
                );
                break;

            case TS_3:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Engine Total Fuel Used",
                        fmsData.fuelUsed == null ? NA :
                                (String.format("%.1f l", fmsData.fuelUsed))
                );
                break;

            case TS_4:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Fuel Level",
                        fmsData.fuelLevel == null ? NA :
                                (String.format("%.1f %%", fmsData.fuelLevel))
                );
                break;

            case TS_5:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Engine Speed",
                        fmsData.engineSpeed == null ? NA :
                                (formatTool.formatRotation(fmsData.engineSpeed.doubleValue(), 0))
                );
                break;

            case TS_7:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Total Engine Hours",
                        fmsData.engineHours == null ? NA :
                                formatTool.formatTimeSpan(fmsData.engineHours.longValue(), false)
                );
                break;

            case TS_8:
                formatted += format(elapsedTimeInSeconds, dataFrame, "VIN",
                        fmsData.vin == null ? NA :
                                fmsData.vin
                );
                break;

            case TS_9:
                formatted += format(elapsedTimeInSeconds, dataFrame, "FMS Version",
                        fmsData.fmsVersion == null ? NA :
                                fmsData.fmsVersion
                );
                break;

            case TS_10:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Total Vehicle Distance (HiRes)",
                        fmsData.vehicleDistanceHiRes == null ? NA :
                                (formatTool.formatDistance(fmsData.vehicleDistanceHiRes.doubleValue(), 3))
                );
                break;

            case TS_12:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Tachograph Vehicle Speed",
                        fmsData.vehicleSpeed == null ? NA :
                                (formatTool.formatSpeed(fmsData.vehicleSpeed.doubleValue(), 1))
                );
                break;

            case TS_17:
                formatted += format(elapsedTimeInSeconds, dataFrame, "PTO State",
                        fmsData.pto == null ? NA :
                                getPtoState(fmsData.pto)
                );
                break;

            case TS_18:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Engine Total Fuel Used (HiRes)",
                        fmsData.fuelUsedHiRes == null ? NA :
                                (String.format("%.3f l", fmsData.fuelUsedHiRes))
                );
                break;

            case TS_24:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Total Vehicle Distance",
                        fmsData.vehicleDistance == null ? NA :
                                (formatTool.formatDistance(fmsData.vehicleDistance.doubleValue(), 3))
                );
                break;

            case TS_25:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Time Since Rebuild",
                        fmsData.engineOperationTime == null ? NA :
                                formatTool.formatTimeSpan(fmsData.engineOperationTime.longValue(), false)
                );
                break;

            case TS_26:
                // formatTimeSpan gets true here but false for engine hours and time since rebuild;
                // the flag is passed through unchanged.
                formatted += format(elapsedTimeInSeconds, dataFrame, "Time Since Engine Start",
                        fmsData.timeSinceEngineStart == null ? NA :
                                formatTool.formatTimeSpan(fmsData.timeSinceEngineStart.longValue(), true)
                );
                break;

            case TS_27:
                formatted += format(elapsedTimeInSeconds, dataFrame, "Front Axle Speed",
                        fmsData.frontAxleSpeed == null ? NA :
                                (formatTool.formatSpeed(fmsData.frontAxleSpeed.doubleValue(), 1))
                );
                break;

            // Any frame without a case above is rendered as a bare header into escm. It therefore
            // appears after all the detailed entries, whatever its position in the frame order.
            default:
                escm += format(elapsedTimeInSeconds, dataFrame);
            }
        }

        // Layout: legend, detailed entries, bare headers, a blank line, then the heading Not
        // available: followed by one indented line per missing frame. With nothing missing, the
        // heading still appears on its own.
        return (
                TIME_MARKER_LEGEND + LB +
                formatted + LB +
                escm + LB +
                LB +
                "Not available:" + nas
        );
    }

    private String format(final long elapsedTimeInSeconds, final FmsDataFrame dataFrame, final String key, final String value) {
        // Produces the header line, which itself begins with a line break, followed by the
        // indented value line and a trailing break.
        String formatted = format(elapsedTimeInSeconds, dataFrame) + LB;
        formatted += VALUE_INDENT + key + ": " + value + LB;
        return formatted;
    }

    private String format(final long elapsedTimeInSeconds, final FmsDataFrame dataFrame) {
        // The leading line break puts every header on its own line, and the frame's label follows
        // the current format.
        return (
                LB +
                getTimeMarkerPlusSpace(elapsedTimeInSeconds) +
                dataFrame.getStringRep(Format.J1939 == format)
        );
    }

    private String getTimeMarkerPlusSpace(final long elapsedTimeInSeconds) {
                    // Each bound is inclusive: 0 to 5 seconds gives the first marker, 6 to 15 the
                    // second, and 16 or more the third. For example, an age of 5 shows the first
                    // marker, 15 the second and 16 the third.
                    return (
                            (elapsedTimeInSeconds <=  5) ? FIVE_SEC_TIME_MARKER :
                                (    (elapsedTimeInSeconds <=  15)   ?
                                            FIFTEEN_SEC_TIME_MARKER  :
                                            OVER_TIME_MARKER
                                )
                    ) + TIME_MARKER_TO_FRAME_NAME_SPACE;
    }



    private String getPtoState(final FmsDataInfo.PtoState state) {
        // Any state not listed below keeps the default question mark, and NOT_AVAILABLE reuses the
        // same NA text as a missing value.
        String ptoStateText = "?";
        switch (state) {
        case ERROR: ptoStateText = "Error"; break;
        case NO_PTO: ptoStateText = "No PTO"; break;
        case NOT_AVAILABLE: ptoStateText = NA; break;
        case OFF_OR_DISABLED: ptoStateText = "Off or disabled"; break;
        case AT_LEAST_ONE_PTO: ptoStateText = "At least one PTO"; break;
        }
        return ptoStateText;
    }

    private final List<FmsDataFrame> framesInOrder() {
        // Builds a fresh list on each call. The priority array comes first, then each remaining
        // FmsDataFrame value in enum declaration order, skipping those already present, so every
        // frame appears exactly once.
        final FmsDataFrame[] imps = Format.J1939 == format ? IMPORTANT_J1939_SECTIONS : IMPORTANT_FMS_SECTIONS;
        // The array is copied into an ArrayList because Arrays.asList has a fixed size and cannot
        // take the appended frames.
        final List<FmsDataFrame> imp = new ArrayList<>(Arrays.asList(imps));
        for (FmsDataFrame f : FmsDataFrame.values()) {
            if (imp.contains(f)) { continue; }
            imp.add(f);
        }
        return imp;
    }
}
