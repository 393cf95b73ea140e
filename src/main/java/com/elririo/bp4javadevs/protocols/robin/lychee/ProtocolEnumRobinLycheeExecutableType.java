package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

public enum ProtocolEnumRobinLycheeExecutableType implements IProtocolEnum {
    UNKNOWN(0),
    BOOT_LOADER(1),
    APPLICATION(2);


    /**
     * No extra constant is passed to the factory here. UNKNOWN(0) is a regular code with ordinal
     * 0, not one set apart for the factory.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeExecutableType> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeExecutableType>(ProtocolEnumRobinLycheeExecutableType.class);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeExecutableType(final int value) {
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
