package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

/**
 * <p>
 * A {@link GeoPos} as a compound: attribute 1 latitude, attribute 2 longitude (both integers as
 * held by GeoPos).
 * </p>
 */
public class GeoPosCompoundHelper {

  private GeoPosCompoundHelper() {
  }

  /** Null gives null. */
  public static CompoundAttribute encode(final GeoPos value) {
    if (value == null) {
      return null;
    }
    final CompoundAttribute result = new CompoundAttribute();
    result.putInteger(1, value.getLatitude());
    result.putInteger(2, value.getLongitude());
    return result;
  }

  public static GeoPos decode(final CompoundAttribute compound) throws AttributeAccessException {
    return new GeoPos(compound.getIntegerRequired(1), compound.getIntegerRequired(2));
  }

}
