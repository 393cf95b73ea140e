package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Status of an upload request (Kaki UploadResponse, element 2).
 * <p>
 * The blocks that use this enumeration name none of its values, so it holds only the fallback
 * constant; every value received decodes to UNMAPPABLE.
 */
public enum ProtocolEnumRobinKakiUploadRequestStatus implements IProtocolEnum {
    /**
     * Fallback for values that map to no other constant
     */
    UNMAPPABLE(255);

    /**
     * IProtocolEnumFactory for ProtocolEnum ProtocolEnumRobinKakiUploadRequestStatus
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinKakiUploadRequestStatus> FACTORY
            = new ProtocolEnumFactoryImpl<>(ProtocolEnumRobinKakiUploadRequestStatus.class, UNMAPPABLE);

    private final int value;

    ProtocolEnumRobinKakiUploadRequestStatus(int theValue) {
        value = theValue;
    }

    @Override
    public int getValue() {
        return value;
    }
}
