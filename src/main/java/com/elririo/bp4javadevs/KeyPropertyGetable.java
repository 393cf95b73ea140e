package com.elririo.bp4javadevs;

/**
 * <p>
 * Gives the key of an enumeration constant, for the maps of {@link SimpleEnumHelper}.
 * </p>
 *
 * @param <K> type of the key
 * @param <E> the enumeration type
 */
public interface KeyPropertyGetable<K, E> {

  K getKeyProperty(E element);

}
