/*
 * Value object for one tariff entry of a contract: a quantity together with tariff, unitType,
 * contractNo and the tariffParamCan flag. These are fixed at construction, because only getters
 * exist. equals and hashCode cover all five fields through Commons Lang builders, while toString
 * shows only tariff and quantity.
 */
package com.obsatro.telematics.drlink.backend.activation;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds the quantity of a tariff within a contract.
 */
public class AgreementVolume {

    private int quantity;
    private String tariff;
    private String unitType;
    private String contractNo;
    private boolean tariffParamCan;

    /**
     * Leaves quantity at 0, the flag false and every string null.
     */
    public AgreementVolume() {
    }

    public AgreementVolume(
            final int quantity,
            final String tariff,
            final String unitType,
            final String contractNo,
            final boolean tariffParamCan) {
        this.quantity = quantity;
        this.tariff = tariff;
        this.unitType = unitType;
        this.contractNo = contractNo;
        this.tariffParamCan = tariffParamCan;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTariff() {
        return tariff;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getContractNo() {
        return contractNo;
    }

    public boolean isTariffParamCan() {
        return tariffParamCan;
    }

    @Override
    public String toString() {
        // For example, tariff "T1" with quantity 4 prints "T1 (4)". A null tariff prints an empty
        // string whatever the quantity.
        return tariff != null ? tariff + " (" + quantity + ")" : "";
    }

    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "RedundantIfStatement"})
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AgreementVolume that = (AgreementVolume) o;

        // Compares all five fields, primitives by value and strings null-safely. Two volumes that
        // differ only in tariffParamCan are not equal.
        if (!new EqualsBuilder()
                .append(quantity, that.quantity)
                .append(tariff, that.tariff)
                .append(unitType, that.unitType)
                .append(contractNo, that.contractNo)
                .append(tariffParamCan, that.tariffParamCan)
                .isEquals()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd and rejects even values. It appends the
        // same five fields that equals compares, so equal objects always hash alike.
        return new HashCodeBuilder(17, 37).
                append(quantity).
                append(tariff).
                append(unitType).
                append(contractNo).
                append(tariffParamCan).
                toHashCode();
    }
}
