package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Activation state
 */
public enum ProtocolEnumRobinLimeActivationState implements IProtocolEnum {
    /**
     * Activation state is unknown
     */
    UNKNOWN(0),
    /**
     * Robin is not activated
     */
    NOT_ACTIVATED(1),
    /**
     * Robin is activated
     */
    ACTIVATED(2),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeActivationState
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeActivationState> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeActivationState.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 2 for real states, 255 for UNMAPPABLE. UNKNOWN is a
     * real state with value 0, not the fallback.
     */
    private final int value;

    ProtocolEnumRobinLimeActivationState(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
