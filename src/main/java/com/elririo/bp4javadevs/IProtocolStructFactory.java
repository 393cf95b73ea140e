package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

/**
 * <p>
 * Creates a struct decoded from a compound; every struct offers one as {@code FACTORY}.
 * </p>
 *
 * @param <S> the struct type
 */
public interface IProtocolStructFactory<S extends IProtocolStruct> {

  S create(CompoundAttribute attribute) throws AttributeAccessException;

}
