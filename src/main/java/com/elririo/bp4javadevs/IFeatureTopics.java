package com.elririo.bp4javadevs;

/**
 * <p>
 * A topic (group of features) of a protocol.
 * </p>
 */
public interface IFeatureTopics {

  String getName();

}
