/*
 * Accepts a serial number only when its pattern and unit type agree. The unit type is looked up
 * from the serial through the prefix mapping. The serial must match that type's pattern, and the
 * type must be in the expected list.
 */
package com.obsatro.telematics.drlink.commons.utils;

import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;

import java.util.function.Predicate;

import java.util.List;

public class SerialNumberValidator implements Predicate<String> {
    private final List<UnitType> expectedUnitTypes;
    private final UnitSerialPrefixMapping unitSerialPrefixMapping;

    public SerialNumberValidator(final List<UnitType> expectedUnitTypes, final UnitSerialPrefixMapping unitSerialPrefixMapping) {
        this.expectedUnitTypes = expectedUnitTypes;
        this.unitSerialPrefixMapping = unitSerialPrefixMapping;
    }

    @Override
    public boolean test(final String serialNumber) {
        // The pattern test runs first; the list check runs only if the pattern matches.
        return serialNumber.matches(unitSerialPrefixMapping.get(serialNumber).getSerialNoPattern())
               && expectedUnitTypes.contains(unitSerialPrefixMapping.get(serialNumber));
    }

}
