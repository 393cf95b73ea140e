package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * RUN_UPDATE (0x01) and CAN_IS_COM (0x02) are single bits, yet each constant holds one number. No
 * constant has 0x03, the two combined.
 */
public enum ProtocolEnumRobinLycheeMbFlag implements IProtocolEnum {
    NONE(0x00),
    RUN_UPDATE(0x01),
    CAN_IS_COM(0x02);

    /**
     * No extra constant is given to this factory, unlike most enums in this package.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeMbFlag> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeMbFlag>(ProtocolEnumRobinLycheeMbFlag.class);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeMbFlag(final int value) {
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
