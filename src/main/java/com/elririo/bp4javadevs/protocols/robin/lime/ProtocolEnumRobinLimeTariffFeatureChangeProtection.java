package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Tariff feature change protection
 */
public enum ProtocolEnumRobinLimeTariffFeatureChangeProtection implements IProtocolEnum {
    /**
     * No protection for tariff features
     */
    NONE(0),
    /**
     * Robin unlocked and tariff features booked by CAK issued to user.
     */
    CAK(1),
    /**
     * Booking tariff features requires authorization by providing a correct password (SUK)
     */
    PASSWORD(2),
    /**
     * Booked tariff features are not allowed to be changed.
     */
    READONLY(3),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeTariffFeatureChangeProtection
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeTariffFeatureChangeProtection> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeTariffFeatureChangeProtection.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 3 for protection levels, 255 for UNMAPPABLE. NONE
     * (0) means no protection, not an unknown value.
     */
    private final int value;

    ProtocolEnumRobinLimeTariffFeatureChangeProtection(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
