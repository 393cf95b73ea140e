package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Result of an activation response
 */
public enum ProtocolEnumRobinLimeActivationResult implements IProtocolEnum {
    /**
     * Activation state is valid
     */
    ACTIVATION_SUCCEEDED(0),
    /**
     * Unlock is required
     */
    ACTIVATION_NEEDS_CAK(1),
    /**
     * Enter PAK
     */
    ACTIVATION_NEEDS_PAK(2),
    /**
     * Enter SUK/PUK
     */
    ACTIVATION_NEEDS_SUK(3),
    /**
     * Enter ObjectName
     */
    ACTIVATION_NEEDS_OBJ_NAME(4),
    /**
     * Enter Tariff Feature Selection
     */
    ACTIVATION_NEEDS_TARIFF_FEATURES(5),
    /**
     * Activation is rejected
     */
    ACTIVATION_REJECTED(6),
    /**
     * Activation has timed out
     */
    ACTIVATION_TIMED_OUT(7),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeActivationResult
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeActivationResult> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeActivationResult.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 7 for real results, with 255 taken by UNMAPPABLE, so
     * new results must not reuse it.
     */
    private final int value;

    /**
     * Values are fixed at declaration and never change afterwards.
     */
    ProtocolEnumRobinLimeActivationResult(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
