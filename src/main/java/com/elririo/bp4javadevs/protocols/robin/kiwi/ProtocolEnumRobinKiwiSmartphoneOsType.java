package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Operating system of the smartphone registering for push notifications (Kiwi PushNotificationRegistrationMessage, element 4).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKiwiSmartphoneOsType implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKiwiSmartphoneOsType
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKiwiSmartphoneOsType> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKiwiSmartphoneOsType.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKiwiSmartphoneOsType(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
