package com.elririo.bp4javadevs;

/**
 * <p>
 * A feature of a protocol, known by its numeric id.
 * </p>
 */
public interface IFeatureNames {

  int getId();

}
