package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Robin's Eco Plus support
 */
public enum ProtocolEnumRobinLimeEcoType implements IProtocolEnum {
    /**
     * Not Eco Plus capable
     */
    NONE(0),
    /**
     * Eco Plus
     */
    ECO_PLUS(1),
    /**
     * Link 105 driver support
     */
    LINK_105(2),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeEcoType
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeEcoType> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeEcoType.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 2 for the support types, 255 for UNMAPPABLE; new
     * types must avoid 255.
     */
    private final int value;

    ProtocolEnumRobinLimeEcoType(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
