package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * CAN Bus Config Result
 */
public enum ProtocolEnumRobinLimeCanBusConfigResult implements IProtocolEnum {
    /**
     * Configuration successful
     */
    SUCCESS(0),
    /**
     * Unspecific error during configuration
     */
    GENERAL_ERROR(1),
    /**
     * Selected application is not supported for chosen CAN port
     */
    APP_UNSUPPORTED_ON_BUS(2),
    /**
     * Selected application cannot work simultaneous with another application configured on another CAN port.
     */
    APP_CONFLICT(3),
    /**
     * No load resistor found/can be controlled on chosen CAN port
     */
    LOAD_RESISTOR_NOT_AVAILABLE(4),
    /**
     * Access Mode for chosen CAN port cannot be set to Write because the same application is also configured on
     * another CAN Port with Read access.
     */
    BUS_READ_ONLY(5),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeCanBusConfigResult
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeCanBusConfigResult> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeCanBusConfigResult.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 for success, 1 to 5 for failures, 255 for UNMAPPABLE.
     * Only SUCCESS means the configuration was applied.
     */
    private final int value;

    ProtocolEnumRobinLimeCanBusConfigResult(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
