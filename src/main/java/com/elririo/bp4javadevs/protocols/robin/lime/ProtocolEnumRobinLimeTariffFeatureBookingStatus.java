package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Tariff feature booking status
 */
public enum ProtocolEnumRobinLimeTariffFeatureBookingStatus implements IProtocolEnum {
    /**
     * Tariff feature booked
     */
    BOOKED(0),
    /**
     * Tariff feature canceled
     */
    CANCELED(1),
    /**
     * Booking of tariff feature failed unspecified
     */
    BOOKING_FAILED(10),
    /**
     * Booking of tariff feature failed because a feature option conflicts with another
     */
    BOOKING_FAILED_OPTION_CONFLICT(11),
    /**
     * Booking of tariff feature failed because tariff feature not available
     */
    BOOKING_FAILED_NOT_AVAILABLE(12),
    /**
     * Cancellation of tariff feature failed
     */
    CANCELATION_FAILED(30),
    /**
     * Cancellation of tariff feature failed because tariff feature not booked
     */
    CANCELATION_FAILED_NOT_BOOKED(31),
    /**
     * Unauthorized operation. SUK required.
     */
    UNAUTHORIZED(50),
    /**
     * Illegal operation, for example cancelation rejected because desired cancel reason does not fit desired result
     * ('continue' vs 'cancel' property)
     */
    ILLEGAL_OPERATION(51),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeTariffFeatureBookingStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeTariffFeatureBookingStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeTariffFeatureBookingStatus.class, UNMAPPABLE);

    /**
     * Values are grouped: 0 and 1 for outcomes that took effect, 10 to 12 for booking failures, 30
     * and 31 for cancellation failures, 50 and 51 for rejected operations. New codes belong in the
     * gap of their group and must not use 255.
     */
    private final int value;

    ProtocolEnumRobinLimeTariffFeatureBookingStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
