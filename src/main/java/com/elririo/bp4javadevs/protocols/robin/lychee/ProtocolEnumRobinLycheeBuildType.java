package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

public enum ProtocolEnumRobinLycheeBuildType implements IProtocolEnum {
    RELEASE(0),
    DEBUG(1),
    UNMAPPABLE(0xFF);


    /**
     * This is declared after the constants, so UNMAPPABLE is already initialised when it is handed
     * to the factory. Java runs enum constant initialisers before later static fields.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeBuildType> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeBuildType>(ProtocolEnumRobinLycheeBuildType.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeBuildType(final int value) {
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
