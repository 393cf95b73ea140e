/*
 * Packs a set of protocol enum constants into a bitmask, one bit per constant's getValue() number,
 * and turns such a mask back into an EnumSet through a factory. encode sizes the array from the
 * highest value, and decode walks every set bit and asks the factory for the matching constant.
 */
package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

import java.util.EnumSet;
import java.util.Set;

public class EnumSetCompoundHelper {

    private static final byte[] EMPTY = new byte[0];

    private EnumSetCompoundHelper() {}

    public static <E extends Enum<E> & IProtocolEnum> byte[] encode(Set<E> set)
    {
        byte[] out = EMPTY;
        // An empty set yields a zero-length array, and decode turns that back into an empty set.
        if (set.isEmpty()) {
            return out;
        }
        int maxEnum = Integer.MIN_VALUE;

        for(E elem : set) {
            int ordinal = elem.getValue();
            maxEnum = Math.max(maxEnum, ordinal);
        }

        int size = MathUtil.roundUp((maxEnum+1), 8) / 8;
        byte[] val = new byte[size];

        for(E elem : set) {
            int ordinal = elem.getValue();
            // Value v goes to bit v % 8 of byte v / 8, so value 9 sets bit 1 of byte 1, giving
            // bytes 0x00 0x02.
            int b = ordinal / 8;
            val[b] |= 1 << (ordinal % 8);
        }

        return val;
    }

    public static <E extends Enum<E> & IProtocolEnum> Set<E> decode(byte[] coll,
                                                                    IProtocolEnumFactory<E> protocolEnumFactory) throws AttributeAccessException
    {
        EnumSet<E> set = EnumSet.noneOf(protocolEnumFactory.getEnumClass());
        for(int i = 0; i < coll.length; i++) {
            if (coll[i] == 0) {
                continue;
            }
            for(int j = 0; j <= 7; j++) {
                if ((coll[i] & 0xff & (1 << j)) != 0) {
                    // Bit j of byte i stands for value i * 8 + j, which mirrors encode.
                    set.add(protocolEnumFactory.create(i * 8 + j));
                }
            }
        }
        return set;
    }

}
