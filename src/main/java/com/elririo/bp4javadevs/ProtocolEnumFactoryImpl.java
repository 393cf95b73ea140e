package com.elririo.bp4javadevs;

import com.google.common.collect.ImmutableMap;
import com.elririo.bp4javadevs.exception.AttributeAccessException;

/**
 * <p>
 * Enumeration factory looking constants up by {@link IProtocolEnum#getValue()}. Values that match
 * no constant give the fallback constant if one was passed, otherwise an exception.
 * </p>
 *
 * @param <E> the enumeration type
 */
public class ProtocolEnumFactoryImpl<E extends Enum<E> & IProtocolEnum> implements IProtocolEnumFactory<E> {

  private final Class<E> enumClass;
  private final E fallback;
  private final ImmutableMap<Integer, E> lookupTable;

  public ProtocolEnumFactoryImpl(final Class<E> enumClass) {
    this(enumClass, null);
  }

  public ProtocolEnumFactoryImpl(final Class<E> enumClass, final E fallback) {
    this.enumClass = enumClass;
    this.fallback = fallback;
    this.lookupTable = ProtocolHelper.genValueLookupTable(enumClass);
  }

  @Override
  public E create(final Integer value) throws AttributeAccessException {
    if (value == null) {
      return null;
    }
    final E element = this.lookupTable.get(value);
    if (element != null) {
      return element;
    }
    if (this.fallback != null) {
      return this.fallback;
    }
    throw new AttributeAccessException("value " + value + " matches no constant of " + this.enumClass.getName());
  }

  @Override
  public Class<E> getEnumClass() {
    return this.enumClass;
  }

}
