package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Codes 0x00 to 0x0A run in declaration order, so each value equals its ordinal except
 * INVALID_STATE, which has ordinal 11 but value 0xFF.
 */
public enum ProtocolEnumRobinLycheeModemStatus implements IProtocolEnum {
    MODEM_OFF(0x00),
    MODEM_STARTUP(0x01),
    MODEM_SHUTDOWN(0x02),
    MULTIPLEXER_STARTUP(0x03),
    CONFIGURE_MODEM(0x04),
    READ_SIM_DATA(0x05),
    ESTABLISH_OPERATOR_CONNECTION(0x06),
    ESTABLISH_PPP_CONNECTION(0x07),
    RESTART_OPERATOR_CONNECTION(0x08),
    UPDATE_MODEM_STATUS(0x09),
    IDLE(0x0A),
    INVALID_STATE(0xFF);


    /**
     * Here INVALID_STATE, not a constant named UNMAPPABLE, is the one given to the factory.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeModemStatus> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeModemStatus>(ProtocolEnumRobinLycheeModemStatus.class, INVALID_STATE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeModemStatus(final int value) {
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
