package com.elririo.bp4javadevs;

/**
 * <p>
 * A protocol enumeration; each constant goes on the wire as its integer value.
 * </p>
 */
public interface IProtocolEnum {

  int getValue();

}
