/*
 * Stored outcome of one check, made of the device serial number, the number of packages received
 * and the time of the check, which the result saver converts to and from JSON with Jackson.
 */
package com.obsatro.telematics.drlink.app.tachographcheck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class TachographRDLCheckResult {

    /**
     * The annotations let Jackson write the private fields without setters.
     */
    @JsonProperty
    private String serialNo;
    @JsonProperty
    private int receivedPackages;
    /**
     * With a default ObjectMapper, as the saver uses, the date is written as epoch milliseconds
     * and read back through the constructor.
     */
    @JsonProperty
    private Date date;

    // Constructor for JSON parsing.
    TachographRDLCheckResult(
        @JsonProperty(required = true, value = "serialNo") String serialNo,
        @JsonProperty(required = true, value = "receivedPackages") int receivedPackages,
        @JsonProperty(required = true, value = "date") Date date) {
        // All three properties are required, so JSON missing any of them fails to read and the
        // saver then falls back to an empty list.
        this.serialNo = serialNo;
        this.receivedPackages = receivedPackages;
        this.date = date;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getReceivedPackages() {
        return receivedPackages;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "TachographRDLCheckResult{" +
            "serialNo='" + serialNo + '\'' +
            ", receivedPackages=" + receivedPackages +
            ", date=" + date +
            '}';
    }
}
