package com.elririo.bp4javadevs;

/**
 * <p>
 * An enumeration whose constants carry a value, see {@link SimpleEnumHelper}.
 * </p>
 *
 * @param <V> type of the value
 */
public interface EnumValueAccessor<V> {

  V value();

}
