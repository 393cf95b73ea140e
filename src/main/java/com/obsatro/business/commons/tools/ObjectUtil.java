package com.obsatro.business.commons.tools;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    /**
     * @return true if none of the given objects is null
     */
    public static boolean notNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }
}
