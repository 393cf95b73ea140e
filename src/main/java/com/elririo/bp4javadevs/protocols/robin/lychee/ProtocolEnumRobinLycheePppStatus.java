package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Values 0x00 to 0x05 equal the ordinals. UNMAPPABLE at 0xFF leaves 0x06 to 0xFE free for new
 * states without renumbering.
 */
public enum ProtocolEnumRobinLycheePppStatus implements IProtocolEnum {
    NOT_CONNECTED(0x00),
    CONNECTED(0x01),
    CONNECTION_TIMEOUT(0x02),
    TERMINATED(0x03),
    TERMINATED_TIMEOUT(0x04),
    NO_CARRIER(0x05),
    UNMAPPABLE(0xFF); // unknown


    /**
     * UNMAPPABLE is the factory's second argument.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheePppStatus> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheePppStatus>(ProtocolEnumRobinLycheePppStatus.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheePppStatus(final int value) {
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
