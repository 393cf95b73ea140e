package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Success or failure of an upload (Kaki UploadEnd, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiUploadEndStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiUploadEndStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiUploadEndStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiUploadEndStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiUploadEndStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
