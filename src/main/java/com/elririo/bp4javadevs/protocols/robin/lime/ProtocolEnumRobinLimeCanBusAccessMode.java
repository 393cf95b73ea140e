package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * CAN Bus Access Mode
 */
public enum ProtocolEnumRobinLimeCanBusAccessMode implements IProtocolEnum {
    /**
     * Access to bus completely disabled
     */
    DISABLED(0),
    /**
     * Only read access to bus allowed
     */
    READ(1),
    /**
     * Read /write access to bus allowed
     */
    READ_WRITE(2),
    /**
     * Value 255 is held by this constant, above the real modes 0 to 2.
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeCanBusAccessMode
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeCanBusAccessMode> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeCanBusAccessMode.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value; new modes must avoid 255.
     */
    private final int value;

    ProtocolEnumRobinLimeCanBusAccessMode(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
