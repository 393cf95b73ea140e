package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Status of a firmware update (Kiwi FirmwareUpdateStatusResponse, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKiwiFirmwareUpdateStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKiwiFirmwareUpdateStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKiwiFirmwareUpdateStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKiwiFirmwareUpdateStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKiwiFirmwareUpdateStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
