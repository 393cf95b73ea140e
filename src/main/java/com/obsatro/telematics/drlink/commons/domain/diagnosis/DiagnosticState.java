/*
 * Collects the diagnostic sections for voltage, ignition, inputs, outputs, GPS, tachograph, CAN
 * configuration and diagnostics, FMS data, RMA, GSM and TPMS, plus a latest-update value, in a
 * mutable bean with getters and setters. copyOf and the copy constructor make a partly deep copy:
 * three sections are copied through their own copyOf methods, and all the others are shared by
 * reference. No equals or hashCode is defined, so two instances compare by identity.
 */
package com.obsatro.telematics.drlink.commons.domain.diagnosis;

import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;

/**
 * Represents DrLink diagnostic state.
 */
public class DiagnosticState {

    private VoltageInfo voltageInfo;

    private IgnitionInfo ignitionInfo;

    private InputInfo inputInfo;

    private OutputInfo outputInfo;

    private GpsInfo gpsInfo;

    private TachographInfo tachographInfo;

    private CanConfig canConfig;

    private FmsDataInfo fmsDataInfo;

    private CanDiagnostic canDiagnostic;

    private RmaState rmaState;

    private GsmInfo gsmInfo;

    private TpmsInfo tpmsInfo;

    /**
     * Stored as given and never checked here, so it stays null until it is set or copied from
     * another instance.
     */
    private Long latestUpdateTime;

    /**
     * Every section starts null.
     */
    public DiagnosticState() {
    }

    /**
     * Null-tolerant wrapper around the copy constructor: null in, null out.
     */
    public static DiagnosticState copyOf(DiagnosticState diagnosticState) {
        return diagnosticState != null ? new DiagnosticState(diagnosticState) : null;
    }

    /**
     * The source must be non-null. FMS data and CAN diagnostics are duplicated because both types
     * expose public non-final fields; if they were shared, assigning a field on the copy's section
     * would change the source as well. RMA state is duplicated through RmaState.copyOf. Every
     * other section, and the timestamp, is the same object as in the source.
     */
    public DiagnosticState(DiagnosticState diagnosticState) {
        voltageInfo = diagnosticState.voltageInfo;
        ignitionInfo = diagnosticState.ignitionInfo;
        inputInfo = diagnosticState.inputInfo;
        outputInfo = diagnosticState.outputInfo;
        gpsInfo = diagnosticState.gpsInfo;
        tachographInfo = diagnosticState.tachographInfo;
        canConfig = diagnosticState.canConfig;
        // FmsDataInfo.copyOf returns null for a null section, so a missing FMS section stays
        // missing in the copy.
        fmsDataInfo = FmsDataInfo.copyOf(diagnosticState.fmsDataInfo);
        // Only the bus list inside is rebuilt; the readings held by the CanDiagnostic are still
        // shared with the source.
        canDiagnostic = CanDiagnostic.copyOf(diagnosticState.canDiagnostic);
        rmaState = RmaState.copyOf(diagnosticState.rmaState);
        gsmInfo = diagnosticState.gsmInfo;
        tpmsInfo = diagnosticState.tpmsInfo;
        latestUpdateTime = diagnosticState.latestUpdateTime;
    }

    public VoltageInfo getVoltageInfo() {
        return voltageInfo;
    }

    /**
     * Setters store the reference they are given, so a section set here and later changed by the
     * caller also changes this state.
     */
    public void setVoltageInfo(VoltageInfo voltageInfo) {
        this.voltageInfo = voltageInfo;
    }

    public IgnitionInfo getIgnitionInfo() {
        return ignitionInfo;
    }

    public void setIgnitionInfo(IgnitionInfo ignitionInfo) {
        this.ignitionInfo = ignitionInfo;
    }

    public InputInfo getInputInfo() {
        return inputInfo;
    }

    public void setInputInfo(InputInfo inputInfo) {
        this.inputInfo = inputInfo;
    }

    public OutputInfo getOutputInfo() {
        return outputInfo;
    }

    public void setOutputInfo(OutputInfo outputInfo) {
        this.outputInfo = outputInfo;
    }

    public GpsInfo getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(GpsInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public TachographInfo getTachographInfo() {
        return tachographInfo;
    }

    public void setTachographInfo(TachographInfo tachographInfo) {
        this.tachographInfo = tachographInfo;
    }

    public CanConfig getCanConfig() {
        return canConfig;
    }

    public void setCanConfig(CanConfig canConfig) {
        this.canConfig = canConfig;
    }

    public FmsDataInfo getFmsDataInfo() {
        return fmsDataInfo;
    }

    public void setFmsDataInfo(FmsDataInfo fmsDataInfo) {
        this.fmsDataInfo = fmsDataInfo;
    }

    public CanDiagnostic getCanDiagnostic() {
        return canDiagnostic;
    }

    public void setCanDiagnostic(CanDiagnostic canDiagnostic) {
        this.canDiagnostic = canDiagnostic;
    }

    public RmaState getRmaState() {
        return rmaState;
    }

    public void setRmaState(RmaState rmaState) {
        this.rmaState = rmaState;
    }

    public GsmInfo getGsmInfo() {
        return gsmInfo;
    }

    public void setGsmInfo(GsmInfo gsmInfo) {
        this.gsmInfo = gsmInfo;
    }

    public TpmsInfo getTpmsInfo() {
        return tpmsInfo;
    }

    public void setTpmsInfo(TpmsInfo tpmsInfo) {
        this.tpmsInfo = tpmsInfo;
    }

    public Long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(Long latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    @Override
    public String toString() {
        return "DiagnosticState{" +
                "voltageInfo=" + voltageInfo +
                ", ignitionInfo=" + ignitionInfo +
                ", inputInfo=" + inputInfo +
                ", outputInfo=" + outputInfo +
                ", gpsInfo=" + gpsInfo +
                ", tachographInfo=" + tachographInfo +
                ", canConfig=" + canConfig +
                ", fmsDataInfo=" + fmsDataInfo +
                ", canDiagnostic=" + canDiagnostic +
                ", rmaState=" + rmaState +
                ", gsmInfo=" + gsmInfo +
                ", tpmsInfo=" + tpmsInfo +
                ", latestUpdateTime=" + latestUpdateTime +
                '}';
    }
}
