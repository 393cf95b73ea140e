package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * HIGH is written 0x1, which equals 0x01. The values are LOW 0 and HIGH 1, then UNMAPPABLE at 0xFF
 * with ordinal 2.
 */
public enum ProtocolEnumRobinLycheeVoltageLevel implements IProtocolEnum {
    LOW(0x00),
    HIGH(0x1),
    UNMAPPABLE(0xFF); // Fallback for unknown values


    /**
     * UNMAPPABLE is handed to the factory along with the class.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeVoltageLevel> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeVoltageLevel>(ProtocolEnumRobinLycheeVoltageLevel.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeVoltageLevel(final int value) {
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
