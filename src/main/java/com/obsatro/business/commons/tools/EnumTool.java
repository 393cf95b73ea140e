package com.obsatro.business.commons.tools;

import com.obsatro.business.commons.api.Identifiable;
import com.obsatro.business.commons.api.IntIdentifiable;

/**
 * Looks up enum constants by their id.
 */
public final class EnumTool {

    private EnumTool() {
    }

    /**
     * @return the constant of the enum class with the given id, or null if no constant has it
     */
    public static <E extends Enum<E> & IntIdentifiable> E byEnumId(int id, Class<E> enumClass) {
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.getId() == id) {
                return constant;
            }
        }
        return null;
    }

    /**
     * @return the constant of the default value's enum with the given id, or the default value if
     * no constant has it (or the id is null)
     */
    public static <E extends Enum<E> & Identifiable> E byEnumId(String id, E defaultValue) {
        if (id != null) {
            for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (id.equals(constant.getId())) {
                    return constant;
                }
            }
        }
        return defaultValue;
    }
}
