package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

/**
 * <p>
 * Maps wire values back to the constants of a protocol enumeration.
 * </p>
 *
 * @param <E> the enumeration type
 */
public interface IProtocolEnumFactory<E extends Enum<E> & IProtocolEnum> {

  /**
   * @param value the wire value, or null for an absent attribute
   * @return the constant with that value, null for a null value
   * @throws AttributeAccessException if no constant has the value and the enumeration has no
   *           fallback constant
   */
  E create(Integer value) throws AttributeAccessException;

  Class<E> getEnumClass();

}
