package com.elririo.bp4javadevs;

/**
 * <p>
 * Common type of protocol blocks and protocol structs: an object whose attributes convert to and
 * from a {@link CompoundAttribute}.
 * </p>
 */
public interface IProtocolContainer {
}
