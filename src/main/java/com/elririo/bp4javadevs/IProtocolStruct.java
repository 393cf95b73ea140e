package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

/**
 * <p>
 * A structured attribute value nested in a message; it has no message id of its own.
 * </p>
 */
public interface IProtocolStruct extends IProtocolContainer {

  /**
   * Encodes this struct into a {@link CompoundAttribute}.
   *
   * @param skipRangeChecks if true, the attributes are not checked against their ranges (required
   *          attributes are checked all the same)
   */
  CompoundAttribute encode(boolean skipRangeChecks) throws AttributeAccessException;

  /**
   * Fills this struct from a {@link CompoundAttribute}.
   */
  void decode(CompoundAttribute input) throws AttributeAccessException;

}
