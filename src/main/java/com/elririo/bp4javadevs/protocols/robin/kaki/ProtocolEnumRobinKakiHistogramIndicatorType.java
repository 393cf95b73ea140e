package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Type of a histogram indicator of a profile data stream (Kaki ProfileStreamStartRequest, element 3, sent as a bit set).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiHistogramIndicatorType implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiHistogramIndicatorType
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiHistogramIndicatorType> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiHistogramIndicatorType.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiHistogramIndicatorType(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
