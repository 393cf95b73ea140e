package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

public enum ProtocolEnumRobinLycheeCanPhyCapability implements IProtocolEnum {
    READ_ONLY(0x00),
    READ_WRITE(0x01),
    UNMAPPABLE(0xFF);


    /**
     * These are the same numbers as CanAccessMode, yet this is a separate type, so a constant of
     * one cannot be passed where the other is expected.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeCanPhyCapability> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeCanPhyCapability>(ProtocolEnumRobinLycheeCanPhyCapability.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeCanPhyCapability(final int value) {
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
