package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Values equal ordinals for LOW_SPEED and HIGH_SPEED (0 and 1) but not for UNMAPPABLE, whose
 * ordinal is 2 and value 0xFF. Use getValue(), not ordinal().
 */
public enum ProtocolEnumRobinLycheeCanType implements IProtocolEnum {
    LOW_SPEED(0),
    HIGH_SPEED(1),
    UNMAPPABLE(0xFF); // Fallback for unknown values


    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeCanType> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeCanType>(ProtocolEnumRobinLycheeCanType.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeCanType(final int value) {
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
