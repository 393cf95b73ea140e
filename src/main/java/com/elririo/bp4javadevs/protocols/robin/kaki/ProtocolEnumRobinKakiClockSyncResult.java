package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Result of a clock synchronization (Kaki ClockSynchronizationResponse, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiClockSyncResult implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiClockSyncResult
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiClockSyncResult> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiClockSyncResult.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiClockSyncResult(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
