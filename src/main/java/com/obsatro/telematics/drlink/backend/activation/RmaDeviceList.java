package com.obsatro.telematics.drlink.backend.activation;

import java.util.LinkedList;
import java.util.List;

/**
 * List of devices available for exchange.
 */
public class RmaDeviceList {

    /**
     * Starts empty, so the count is 0 before setExchangeDevices. The getter returns this same
     * list, so callers' changes alter the count.
     */
    private List<RmaDevice> exchangeDevices = new LinkedList<RmaDevice>();

    public void setExchangeDevices(final List<RmaDevice> exchangeDevices) {
        this.exchangeDevices = exchangeDevices;
    }

    /*
     * Number of devices in the list before any filtering.
     */
    public int getUnfilteredRmaDeviceCount() {
        return exchangeDevices.size();
    }

    public List<RmaDevice> rmaDeviceList() {
        return exchangeDevices;
    }
}
