package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Internet (GPRS) connection state
 */
public enum ProtocolEnumRobinLimeConnectionState implements IProtocolEnum {
    /**
     * Unknown state
     */
    UNKNOWN(0),
    /**
     * Connection stopped
     */
    STOPPED(1),
    /**
     * Connection started
     */
    STARTED(2),
    /**
     * Connection in process of being established
     */
    CONNECTING(3),
    /**
     * Connected
     */
    CONNECTED(4),
    /**
     * Connection in process of being closed
     */
    DISCONNECTING(5),
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinLimeConnectionState
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLimeConnectionState> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinLimeConnectionState.class, UNMAPPABLE);

    /**
     * Each constant keeps its own value: 0 to 5 follow the connection lifecycle, 255 is
     * UNMAPPABLE. UNKNOWN (0) is a real state, distinct from the fallback.
     */
    private final int value;

    ProtocolEnumRobinLimeConnectionState(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
