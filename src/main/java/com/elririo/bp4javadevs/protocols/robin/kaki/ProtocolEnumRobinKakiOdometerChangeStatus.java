package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Status of an odometer change (Kaki OdometerChangeResponse, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiOdometerChangeStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiOdometerChangeStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiOdometerChangeStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiOdometerChangeStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiOdometerChangeStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
