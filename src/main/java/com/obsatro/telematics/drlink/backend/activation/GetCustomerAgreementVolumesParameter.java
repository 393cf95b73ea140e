package com.obsatro.telematics.drlink.backend.activation;

/**
 * Parameters to request the agreement volumes of a customer.
 */
public class GetCustomerAgreementVolumesParameter {

    /**
     * This class defines no equals or hashCode, so instances compare by identity. toString prints
     * both serialNo and cak.
     */
    public final String serialNo;
    public final String cak;

    /**
     * Constructor.
     *
     * @param serialNo Serial number of the unit.
     * @param cak      CAK.
     */
    public GetCustomerAgreementVolumesParameter(final String serialNo, final String cak) {
        this.serialNo = serialNo;
        this.cak = cak;
    }

    @Override
    public String toString() {
        return "GetCustomerAgreementVolumesParameter{" +
                "serialNo='" + serialNo + '\'' +
                ", cak='" + cak + '\'' +
                '}';
    }
}
