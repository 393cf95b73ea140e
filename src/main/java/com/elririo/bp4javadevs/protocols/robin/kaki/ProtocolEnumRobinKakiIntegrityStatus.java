package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Integrity status of a firmware update (Kaki FirmwareUpdateIntegrityStatus, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiIntegrityStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiIntegrityStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiIntegrityStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiIntegrityStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiIntegrityStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
