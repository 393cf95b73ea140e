/*
 * Mutable bean gathering the values of one device exchange: the serial numbers of the new and old
 * device, the new device's SIM number, cak and dak. It matches PerformRmaExchangeParameterRest
 * field for field except for the added simNoNewDevice. Values come in through the five-argument
 * constructor or through setters after the no-argument constructor, which leaves every field null.
 */
package com.obsatro.telematics.drlink.backend.activation;

/**
 * Parameters of a device exchange wrapped into a single object.
 */
public class RmaExchangeParameter {

    private String serialNoNewDevice;
    private String serialNoOldDevice;
    private String simNoNewDevice;
    private String cak;
    private String dak;

    public RmaExchangeParameter() {
    }

    /**
     * All five arguments are Strings, in the order new serial, old serial, new SIM, cak, dak. A
     * misordered call compiles silently.
     */
    public RmaExchangeParameter(
            final String serialNoNewDevice,
            final String serialNoOldDevice,
            final String simNoNewDevice,
            final String cak,
            final String dak) {
        this.serialNoNewDevice = serialNoNewDevice;
        this.serialNoOldDevice = serialNoOldDevice;
        this.simNoNewDevice = simNoNewDevice;
        this.cak = cak;
        this.dak = dak;
    }

    public String getSerialNoNewDevice() {
        return serialNoNewDevice;
    }

    public void setSerialNoNewDevice(final String serialNoNewDevice) {
        this.serialNoNewDevice = serialNoNewDevice;
    }

    public String getSerialNoOldDevice() {
        return serialNoOldDevice;
    }

    public void setSerialNoOldDevice(final String serialNoOldDevice) {
        this.serialNoOldDevice = serialNoOldDevice;
    }

    public String getSimNoNewDevice() {
        return simNoNewDevice;
    }

    public void setSimNoNewDevice(final String simNoNewDevice) {
        this.simNoNewDevice = simNoNewDevice;
    }

    public String getCak() {
        return cak;
    }

    public void setCak(final String cak) {
        this.cak = cak;
    }

    public String getDak() {
        return dak;
    }

    public void setDak(final String dak) {
        this.dak = dak;
    }
}
