/*
 * Immutable value holding a user's feedback on an OSC task: installation status, unit location,
 * address with coordinates, remarks and engineer name. Equality and hash code cover all seven
 * fields, so two feedbacks with the same values behave as the same key in hash-based collections,
 * and toString prints every field.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import com.google.common.base.Objects;

/**
 * User's feedback for the OSC task.
 */
public class OscFeedback {
    
    private final OscTaskInstallationStatus installationStatus;
    private final OscTaskInstallationLocation installationUnitLocation;
    private final String installationAddress;
    /**
     * Coordinates are boxed Long, so either may be null; equals compares them with Objects.equal
     * rather than by reference.
     */
    private final Long installationAddressLat;
    private final Long installationAddressLon;
    private final String installationAdditionalRemarks;
    private final String installationEngineer;

    /**
     * No argument is checked; any field may be null.
     */
    public OscFeedback(OscTaskInstallationStatus installationStatus, OscTaskInstallationLocation installationUnitLocation,
            String installationAddress, Long installationAddressLat, Long installationAddressLon,
            String installationAdditionalRemarks, String installationEngineer) {

        this.installationStatus = installationStatus;
        this.installationUnitLocation = installationUnitLocation;
        this.installationAddress = installationAddress;
        this.installationAddressLat = installationAddressLat;
        this.installationAddressLon = installationAddressLon;
        this.installationAdditionalRemarks = installationAdditionalRemarks;
        this.installationEngineer = installationEngineer;
    }

    public OscTaskInstallationStatus getInstallationStatus() {
        return installationStatus;
    }

    public OscTaskInstallationLocation getInstallationUnitLocation() {
        return installationUnitLocation;
    }

    public String getInstallationAddress() {
        return installationAddress;
    }

    public String getInstallationAdditionalRemarks() {
        return installationAdditionalRemarks;
    }

    public String getInstallationEngineer() {
        return installationEngineer;
    }

    public Long getInstallationAddressLat() {
        return installationAddressLat;
    }

    public Long getInstallationAddressLon() {
        return installationAddressLon;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut first, then an exact class match, so an instance of a subclass never
        // equals an OscFeedback.
        if(this == obj) {
            return true;
        }
        if(obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OscFeedback that = (OscFeedback) obj;
        // Status and location are compared by reference with ==, while strings and coordinates go
        // through Guava's null-safe Objects.equal, so two nulls count as equal.
        return installationStatus == that.installationStatus &&
            installationUnitLocation == that.installationUnitLocation &&
            Objects.equal(this.installationAddress, that.installationAddress) &&
            Objects.equal(this.installationAddressLat, that.installationAddressLat) &&
            Objects.equal(this.installationAddressLon, that.installationAddressLon) &&
            Objects.equal(this.installationAdditionalRemarks, that.installationAdditionalRemarks) &&
            Objects.equal(this.installationEngineer, that.installationEngineer);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hashCode( installationStatus, installationUnitLocation,
            installationAddress, installationAddressLat, installationAddressLon, installationAdditionalRemarks, installationEngineer);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while status, location and coordinates are
        // not, e.g. installationAddress='x' but installationAddressLat=5.
        return "OscFeedback{" +
            "installationStatus=" + installationStatus +
            ", installationUnitLocation=" + installationUnitLocation +
            ", installationAddress='" + installationAddress + '\'' +
            ", installationAddressLat=" + installationAddressLat +
            ", installationAddressLon=" + installationAddressLon +
            ", installationAdditionalRemarks='" + installationAdditionalRemarks + '\'' +
            ", installationEngineer='" + installationEngineer + '\'' +
            '}';
    }
}
