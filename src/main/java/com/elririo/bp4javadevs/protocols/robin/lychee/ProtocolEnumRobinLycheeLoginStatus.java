package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * OCCUPIED owns 0x00, so a zero code names a real status here rather than UNMAPPABLE.
 */
public enum  ProtocolEnumRobinLycheeLoginStatus implements IProtocolEnum {
    OCCUPIED(0x00),
    AUTHENTICATION_NEEDED(0x01), // User needs to authenticate
    LOGGED_IN(0x02), // Logged in
    UNMAPPABLE(0xFF); // Fallback for unknown values


    /**
     * UNMAPPABLE (0xFF) is passed to the factory and is the only constant outside 0x00..0x02.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeLoginStatus> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeLoginStatus>(ProtocolEnumRobinLycheeLoginStatus.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeLoginStatus(final int value) {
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
