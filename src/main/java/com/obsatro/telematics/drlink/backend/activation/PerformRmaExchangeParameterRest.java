/*
 * Mutable REST parameter holding the serial numbers of a new and an old device plus cak and dak.
 * Values are set all at once through the four-argument constructor, or one by one through setters
 * after the no-argument constructor, which leaves every field null. It defines no equals or
 * hashCode, so instances compare by identity.
 */
package com.obsatro.telematics.drlink.backend.activation;

public class PerformRmaExchangeParameterRest {
    private String serialNoNewDevice;

    private String serialNoOldDevice;

    private String cak;

    private String dak;

    public PerformRmaExchangeParameterRest() {
    }

    /**
     * The order is new serial, then old serial. Both are Strings, so swapping them compiles but
     * reverses the exchange.
     */
    public PerformRmaExchangeParameterRest(
            String serialNoNewDevice,
            String serialNoOldDevice,
            String cak,
            String dak) {
        this.serialNoNewDevice = serialNoNewDevice;
        this.serialNoOldDevice = serialNoOldDevice;
        this.cak = cak;
        this.dak = dak;
    }

    public String getSerialNoNewDevice() {
        return serialNoNewDevice;
    }

    public void setSerialNoNewDevice(String serialNoNewDevice) {
        this.serialNoNewDevice = serialNoNewDevice;
    }

    public String getSerialNoOldDevice() {
        return serialNoOldDevice;
    }

    public void setSerialNoOldDevice(String serialNoOldDevice) {
        this.serialNoOldDevice = serialNoOldDevice;
    }

    public String getCak() {
        return cak;
    }

    public void setCak(String cak) {
        this.cak = cak;
    }

    public String getDak() {
        return dak;
    }

    public void setDak(String dak) {
        this.dak = dak;
    }
}
