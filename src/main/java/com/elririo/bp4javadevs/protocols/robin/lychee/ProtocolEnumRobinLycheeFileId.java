package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Values 0 to 5 match declaration order. The warnings are suppressed because nothing in this file
 * names the constants.
 */
public enum ProtocolEnumRobinLycheeFileId implements IProtocolEnum {
    @SuppressWarnings("unused")
	UNKNOWN(0),
    @SuppressWarnings("unused")
	FIRMWARE_IMAGE(1),
    @SuppressWarnings("unused")
	ENCRYPTED_FIRMWARE_IMAGE(2),
    @SuppressWarnings("unused")
	CERTIFICATE_REVOCATION_LIST(3),
    @SuppressWarnings("unused")
	LOADER_IMAGE(4),
    @SuppressWarnings("unused")
	PRELOADER_IMAGE(5);


    /**
     * The factory receives only the class, so no constant here is set aside for numbers outside 0
     * to 5.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeFileId> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeFileId>(ProtocolEnumRobinLycheeFileId.class);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeFileId(final int value) {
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
