package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

public enum ProtocolEnumRobinLycheeCanAccessMode implements IProtocolEnum {
    READ_ONLY(0x00),
    READ_WRITE(0x01),
    UNMAPPABLE(0xFF);


    /**
     * UNMAPPABLE goes to the factory. Its 0xFF must stay apart from READ_ONLY and READ_WRITE so no
     * two constants share a number.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeCanAccessMode> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeCanAccessMode>(ProtocolEnumRobinLycheeCanAccessMode.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeCanAccessMode(final int value) {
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
