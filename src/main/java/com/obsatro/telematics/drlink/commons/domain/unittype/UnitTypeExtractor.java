/*
 * Derives a UnitType from a device friendly name. It strips a leading "link " prefix in any letter
 * case, maps names that match the OBD pattern to GENERIC_OBD, and sends all other names through
 * the application's serial prefix mapping.
 */
package com.obsatro.telematics.drlink.commons.domain.unittype;

import android.content.Context;

import com.obsatro.telematics.drlink.commons.ApplicationState;

public class UnitTypeExtractor {

    public static final String COMMON_FRIENDLY_NAME_LINK_PREFIX = "link ";
    /**
     * Three leading characters, a space and a hyphen, then anything; e.g. "105 - car" matches but
     * "105-car" does not.
     */
    private static final String OBD_LINK_REGEX = "[1,2][0-9][0,5] -.*";

    public static UnitType fromFriendlyName(Context context, String friendlyName) {
        String nameWithoutPrefix = removeLinkPrefix(friendlyName);
        return (nameWithoutPrefix != null && nameWithoutPrefix.matches(OBD_LINK_REGEX)) ? UnitType.GENERIC_OBD : ApplicationState.getUnitSerialPrefixMapping(context).get(nameWithoutPrefix);
    }

    public static String removeLinkPrefix(String friendlyName) {
        if (friendlyName == null) {
            return null;
        }
        if (friendlyName.toLowerCase().startsWith(COMMON_FRIENDLY_NAME_LINK_PREFIX)) {
            // Drops exactly the five prefix characters and keeps the rest in its original case;
            // e.g. "Link AB12" becomes "AB12".
            return new StringBuilder(friendlyName).substring(COMMON_FRIENDLY_NAME_LINK_PREFIX.length());
        } else {
            return friendlyName;
        }
    }

}
