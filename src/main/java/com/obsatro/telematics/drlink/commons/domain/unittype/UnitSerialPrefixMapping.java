/*
 * Resolves a unit serial number to a UnitType by looking up its first two characters, and reports
 * when the mapping is more than a day old and should be fetched again. Instances hold an immutable
 * copy of the map and are serializable.
 */
package com.obsatro.telematics.drlink.commons.domain.unittype;

import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Map;

public class UnitSerialPrefixMapping implements Serializable {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final Map<String, UnitType> unitSerialPrefixMap;

    private final long lastFetchedMillis;

    private static final long serialVersionUID = -1L;

    /**
     * An empty map with fetch time 0 makes every lookup UNKNOWN and needsRefresh true for any now
     * above 86,400,000.
     */
    public UnitSerialPrefixMapping() {
        this(ImmutableMap.<String, UnitType>of(), 0L);
    }

    public UnitSerialPrefixMapping(Map<String, UnitType> unitSerialPrefixMap, long lastFetchedMillis) {
        // Guava's copyOf throws NullPointerException for a null map or for null keys or values.
        this.unitSerialPrefixMap = ImmutableMap.copyOf(unitSerialPrefixMap); // make it immutable
        this.lastFetchedMillis = lastFetchedMillis;
    }

    public UnitType get(String serialNumber) {
        final UnitType unitType;
        // A null serial or one shorter than two characters gives UNKNOWN; e.g. "AB1234" looks up
        // "AB", and an absent prefix also gives UNKNOWN.
        if (serialNumber != null && serialNumber.length() >= 2) {
            unitType = unitSerialPrefixMap.get(serialNumber.substring(0, 2));
        } else {
            unitType = null;
        }
        return (unitType == null) ? UnitType.UNKNOWN : unitType;
    }

    public boolean needsRefresh(long now) {
        // True only when strictly more than one day has passed; e.g. fetched at 0 and now
        // 86,400,001 returns true.
        return (unitSerialPrefixMap == null || lastFetchedMillis + ONE_DAY < now);
    }

}
