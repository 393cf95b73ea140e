package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * CAN Bus Application Mode
 */
public enum ProtocolEnumRobinLimeCanBusApplication implements IProtocolEnum {
    /**
     * Numerical or binary Vehicle signal or arbitrary data
     */
    VEHICLE_SIGNAL(0),
    /**
     * Fleet Management System driver for extended telematics
     */
    FMS(1),
    /**
     * RDL mode
     */
    RDL(2),
    /**
     * Combination of both FMS and RDL modes
     */
    FMS_RDL(3),
    /**
     * Short cut for ELD application
     */
    ELD(4),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeCanBusApplication
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeCanBusApplication> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeCanBusApplication.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 4 for applications, 255 for UNMAPPABLE. FMS_RDL has
     * its own value 3 rather than being built from FMS and RDL.
     */
    private final int value;

    ProtocolEnumRobinLimeCanBusApplication(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
