package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Values are not consecutive: DIAGNOSIS has ordinal 1 but value 0x04, and MANUFACTURER ordinal 4
 * but value 0x18 (24). Values still rise in declaration order.
 */
public enum ProtocolEnumRobinLycheeLoginLevel implements IProtocolEnum {
    DEFAULT(0x00),
    DIAGNOSIS(0x04),
    INSTALLER(0x08),
    SUPPORT(0x10),
    MANUFACTURER(0x18),
    DEVELOPMENT(0x20),
    UNMAPPABLE(0xff); // Fallback for unknown values


    /**
     * UNMAPPABLE (0xff) is handed to the factory and sits above the highest level, DEVELOPMENT at
     * 0x20.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeLoginLevel> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeLoginLevel>(ProtocolEnumRobinLycheeLoginLevel.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeLoginLevel(final int value) {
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
