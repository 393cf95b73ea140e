package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Authorization status of the device (Kaki AuthorizationStatus, element 1).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiAuthorizationStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiAuthorizationStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiAuthorizationStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiAuthorizationStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiAuthorizationStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
