package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

public enum ProtocolEnumRobinLycheeErrLogType implements IProtocolEnum {
    ERROR(0),
    INFO(1),
    TEXT(2),
    DATA(3);


    /**
     * Unlike ErrLogInfoType, this factory is built without an extra constant, so 0 to 3 are all
     * the codes this type holds.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeErrLogType> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeErrLogType>(ProtocolEnumRobinLycheeErrLogType.class);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeErrLogType(final int value) {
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
