/*
 * One row of the tariff list. Built from an agreement volume it is a tariff row, and built from a
 * contract number it is a group header; the other field stays null. equals and hashCode compare
 * both fields null-safely, so list lookups such as indexOf find a row by value.
 */
package com.obsatro.telematics.drlink.app.activation.ui;

import com.obsatro.telematics.drlink.backend.activation.AgreementVolume;

public class TariffListEntry {
    public final AgreementVolume agreementVolume;
    public final String contractNo;

    public TariffListEntry(AgreementVolume agreementVolume) {
        this.agreementVolume = agreementVolume;
        this.contractNo = null;
    }

    public TariffListEntry(String contractNo) {
        this.contractNo = contractNo;
        this.agreementVolume = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TariffListEntry that = (TariffListEntry) o;

        // Two entries are equal only when both fields match, where null matches only null.
        if (agreementVolume != null ? !agreementVolume.equals(that.agreementVolume) : that.agreementVolume != null)
            return false;
        return contractNo != null ? contractNo.equals(that.contractNo) : that.contractNo == null;

    }

    @Override
    public int hashCode() {
        int result = agreementVolume != null ? agreementVolume.hashCode() : 0;
        result = 31 * result + (contractNo != null ? contractNo.hashCode() : 0);
        return result;
    }
}
