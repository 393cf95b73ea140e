package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Codes run 0x00 to 0x02, with nothing until UNMAPPABLE at 0xFF. A new mode can take 0x03 without
 * renumbering the others.
 */
public enum ProtocolEnumRobinLycheeCanIdMode implements IProtocolEnum {
    ID_11_BIT(0x00), // All messages are using 11-bit IDs
    ID_29_BIT(0x01), // All messages are using 29-bit IDs

    ID_MIXED(0x02), // Mix of 11 and 29 bit IDs

    UNMAPPABLE(0xFF); // Fallback for unknown values


    /**
     * UNMAPPABLE is the constant passed to the factory, and the only one outside 0x00..0x02.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeCanIdMode> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeCanIdMode>(ProtocolEnumRobinLycheeCanIdMode.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeCanIdMode(final int value) {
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
