/*
 * Immutable carrier for the thirteen values of an activation REST call. The constructor sets every
 * final field once and getters expose them. equals, hashCode and toString each cover all thirteen
 * fields, so two requests built from the same values compare and hash alike. Unlike
 * ActivationParameter, it has no simNo and names the generation id vsdGenerationId.
 */
package com.obsatro.telematics.drlink.backend.activation;

import com.google.common.base.Objects;

/**
 * Parameter object for REST service call to perform Activation.
 */
public class PerformActivationParameterRest {

    private final String serialNo;
    private final String tariff;
    private final String contractNo;
    private final String vehicleType;
    private final String licensePlate;
    private final String cak;
    /**
     * Boxed Long so a missing odometer can be null. Under equals, null matches only null.
     */
    private final Long odometer;
    private final Long vsdGenerationId;
    private final String oscSubTaskId;
    private final String oscPartnerMappingId;
    private final String vin;
    private final String bluetoothName;
    private final String dak;

    /**
     * The order is serialNo, tariff, contractNo, which differs from ActivationParameter's
     * serialNo, contractNo, tariff. Because all of these are Strings, a swapped call compiles
     * without warning.
     */
    public PerformActivationParameterRest(
            final String serialNo,
            final String tariff,
            final String contractNo,
            final String vehicleType,
            final String licensePlate,
            final String cak,
            final Long odometer,
            final Long vsdGenerationId,
            final String oscSubTaskId,
            final String oscPartnerMappingId,
            final String vin,
            final String bluetoothName,
            final String dak
    ) {
        this.serialNo = serialNo;
        this.tariff = tariff;
        this.contractNo = contractNo;
        this.vehicleType = vehicleType;
        this.licensePlate = licensePlate;
        this.cak = cak;
        this.odometer = odometer;
        this.vsdGenerationId = vsdGenerationId;
        this.oscSubTaskId = oscSubTaskId;
        this.oscPartnerMappingId = oscPartnerMappingId;
        this.vin = vin;
        this.bluetoothName = bluetoothName;
        this.dak = dak;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTariff() {
        return tariff;
    }

    public String getCak() {
        return cak;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public Long getOdometer() {
        return odometer;
    }

    public Long getVsdGenerationId() {
        return vsdGenerationId;
    }

    public String getOscSubTaskId() {
        return oscSubTaskId;
    }

    public String getOscPartnerMappingId() {
        return oscPartnerMappingId;
    }

    public String getVin() {
        return vin;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getDak() {
        return dak;
    }

    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "RedundantIfStatement"})
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison keeps subclass instances from ever equalling this class, which
        // preserves symmetry.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PerformActivationParameterRest that = (PerformActivationParameterRest) o;

        // Each field goes through Guava's null-safe Objects.equal, and the first mismatch returns
        // false. The order of the checks changes only how soon a mismatch is found, not the
        // result.
        if (!Objects.equal(serialNo, that.serialNo)) {
            return false;
        }
        if (!Objects.equal(tariff, that.tariff)) {
            return false;
        }
        if (!Objects.equal(contractNo, that.contractNo)) {
            return false;
        }
        if (!Objects.equal(vehicleType, that.vehicleType)) {
            return false;
        }
        // Objects.equal delegates to Long.equals, so two distinct boxed 5L values match by value.
        if (!Objects.equal(odometer, that.odometer)) {
            return false;
        }
        if (!Objects.equal(licensePlate, that.licensePlate)) {
            return false;
        }
        if (!Objects.equal(cak, that.cak)) {
            return false;
        }
        if (!Objects.equal(vsdGenerationId, that.vsdGenerationId)) {
            return false;
        }
        if (!Objects.equal(oscSubTaskId, that.oscSubTaskId)) {
            return false;
        }
        if (!Objects.equal(oscPartnerMappingId, that.oscPartnerMappingId)) {
            return false;
        }
        if (!Objects.equal(vin, that.vin)) {
            return false;
        }
        if (!Objects.equal(bluetoothName, that.bluetoothName)) {
            return false;
        }
        if (!Objects.equal(dak, that.dak)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Guava's Objects.hashCode feeds the thirteen fields into Arrays.hashCode. It must list
        // the same fields as equals, or equal requests could hash differently.
        return Objects.hashCode(
                serialNo, tariff, contractNo, vehicleType, odometer, licensePlate, cak, vsdGenerationId,
                oscSubTaskId, oscPartnerMappingId, vin, bluetoothName, dak);
    }

    @Override
    public String toString() {
        // Fields appear in the same order as in equals. A null string field prints inside quotes,
        // for example vin='null'.
        return "PerformActivationParameterRest{" +
                "serialNo='" + serialNo + '\'' +
                ", tariff='" + tariff + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", vehicleType='" + vehicleType + '\'' +
                ", odometer=" + odometer +
                ", licensePlate='" + licensePlate + '\'' +
                ", cak='" + cak + '\'' +
                ", vsdGenerationId=" + vsdGenerationId +
                ", oscSubTaskId='" + oscSubTaskId + '\'' +
                ", oscPartnerMappingId='" + oscPartnerMappingId + '\'' +
                ", vin='" + vin + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", dak='" + dak + '\'' +
                '}';
    }
}
