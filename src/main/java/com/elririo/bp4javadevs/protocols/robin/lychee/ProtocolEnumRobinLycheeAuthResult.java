package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Each constant's value, not its ordinal, is the code it stands for. They match for 0 to 2, but
 * UNMAPPABLE has ordinal 3 and value 0xFF.
 */
public enum ProtocolEnumRobinLycheeAuthResult implements IProtocolEnum {
    @SuppressWarnings("unused")
	UNSOLICITED(0),
    @SuppressWarnings("unused")
	ACCESS_DENIED(1),
    @SuppressWarnings("unused")
	ACCESS_GRANTED(2),
    UNMAPPABLE(0xFF); // Fallback for unknown values


    /**
     * UNMAPPABLE is the second factory argument. Its 0xFF lies well outside the 0..2 used by the
     * listed results.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeAuthResult> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeAuthResult>(ProtocolEnumRobinLycheeAuthResult.class, UNMAPPABLE);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeAuthResult(final int value) {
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
