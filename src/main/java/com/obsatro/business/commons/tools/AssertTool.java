package com.obsatro.business.commons.tools;

/**
 * Checks of arguments and states; each throws an {@link IllegalArgumentException} if the check
 * fails.
 */
public final class AssertTool {

    private AssertTool() {
    }

    public static void notNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Value must not be null.");
        }
    }

    public static void isTrue(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException("Condition must be true.");
        }
    }

    /**
     * The text must be given and its length must lie within minLength and maxLength (both
     * included).
     */
    public static void mandatoryWithLengthCheck(String text, int minLength, int maxLength) {
        notNull(text);
        if (text.length() < minLength || text.length() > maxLength) {
            throw new IllegalArgumentException("Length of '" + text + "' must be between " + minLength + " and "
                    + maxLength + ".");
        }
    }
}
