package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * ERROR (0x04) is a listed state, distinct from UNMAPPABLE (0xFF). Only UNMAPPABLE goes to the
 * factory.
 */
public enum  ProtocolEnumRobinLycheeUpdateState implements IProtocolEnum {
    INACTIVE(0x00),
    UPLOAD(0x01),
    FINALIZED(0x02),
    INSTALLATION(0x03),
    ERROR(0x04),
    UNMAPPABLE(0xFF); // Fallback for unknown values


    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeUpdateState> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeUpdateState>(ProtocolEnumRobinLycheeUpdateState.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeUpdateState(final int value) {
        this.value = value;
    }

    /**
     * Getter of the value private field.
     *
     * @return the obtained value.
     */
    @Override
    public int getValue() {
        return this.value;
    }
}
