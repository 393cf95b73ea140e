package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.IProtocolEnum;
import com.elririo.bp4javadevs.IProtocolEnumFactory;
import com.elririo.bp4javadevs.ProtocolEnumFactoryImpl;

/**
 * Values 0 to 6 equal the ordinals. Reordering the constants would change ordinal() but never
 * getValue().
 */
public enum ProtocolEnumRobinLycheeDebugOutChannel implements IProtocolEnum {
    @SuppressWarnings("unused")
	UNKNOWN(0),
    @SuppressWarnings("unused")
	NONE(1),
    @SuppressWarnings("unused")
	SERIAL(2),
    @SuppressWarnings("unused")
	CAN(3),
    @SuppressWarnings("unused")
	BLUETOOTH(4),
    @SuppressWarnings("unused")
	USB(5),
    @SuppressWarnings("unused")
	DEBUGGER(6);


    /**
     * This factory gets only the class and no extra constant. UNKNOWN(0) is an ordinary listed
     * code, not one handed to the factory.
     */
    public static final IProtocolEnumFactory<ProtocolEnumRobinLycheeDebugOutChannel> FACTORY = new ProtocolEnumFactoryImpl<ProtocolEnumRobinLycheeDebugOutChannel>(ProtocolEnumRobinLycheeDebugOutChannel.class);
    private final int value;

    /**
     * Constructor that assigns the value to the item.
     *
     * @param value the value that holds the enum item.
     */
    ProtocolEnumRobinLycheeDebugOutChannel(final int value) {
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
