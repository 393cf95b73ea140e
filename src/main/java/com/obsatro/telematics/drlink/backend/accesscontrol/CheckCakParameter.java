package com.obsatro.telematics.drlink.backend.accesscontrol;

/**
 * Carries the serial number and cak for a cak check. It defines no equals or hashCode, so
 * instances compare by identity.
 */
public class CheckCakParameter {

    public final String serialNo;
    public final String cak;

    /**
     * Constructor.
     *
     * @param serialNo serial number of the unit.
     * @param cak      cak to be checked.
     */
    public CheckCakParameter(final String serialNo, final String cak) {
        this.serialNo = serialNo;
        this.cak = cak;
    }

    @Override
    public String toString() {
        return "CheckCakParameter{" +
                "serialNo='" + serialNo + '\'' +
                ", cak='" + cak + '\'' +
                '}';
    }
}
