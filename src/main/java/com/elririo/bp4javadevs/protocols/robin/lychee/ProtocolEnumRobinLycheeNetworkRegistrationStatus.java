package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * UNKNOWN (0x04) is a listed code inside the range, while UNMAPPABLE (0xFF) is the one passed to
 * the factory. REGISTERED_ROAMING follows at 0x05, so the codes are not grouped by meaning.
 */
public enum ProtocolEnumRobinLycheeNetworkRegistrationStatus implements IProtocolEnum {
    NOT_REGISTERED(0x00),
    REGISTERED_HOME(0x01),
    SEARCHING(0x02),
    REGISTRATION_DENIED(0x03),
    UNKNOWN(0x04),
    REGISTERED_ROAMING(0x05),
    UNMAPPABLE(0xFF); // Fallback for unknown values


    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeNetworkRegistrationStatus> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeNetworkRegistrationStatus>(ProtocolEnumRobinLycheeNetworkRegistrationStatus.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeNetworkRegistrationStatus(final int value) {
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
