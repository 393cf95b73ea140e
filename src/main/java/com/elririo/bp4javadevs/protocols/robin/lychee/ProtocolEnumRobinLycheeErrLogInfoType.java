package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * UNKNOWN(0) and UNMAPPABLE(0xFF) are distinct. The first is a listed code, and only the second is
 * given to the factory.
 */
public enum ProtocolEnumRobinLycheeErrLogInfoType implements IProtocolEnum {
    @SuppressWarnings("unused")
	UNKNOWN(0),
    @SuppressWarnings("unused")
	INFO(1),
    @SuppressWarnings("unused")
	WARNING(2),
    UNMAPPABLE(0xFF);


    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeErrLogInfoType> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeErrLogInfoType>(ProtocolEnumRobinLycheeErrLogInfoType.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeErrLogInfoType(final int value) {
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
