/*
 * Pulls the first dotted run of digits out of a string into an int array. Versions are ordered by
 * comparing those numbers left to right, with the shorter array padded with zeros. Null, and any
 * string without a digit, becomes an invalid version whose text is "0" and whose numbers are {0}.
 * equals and hashCode follow the same zero-padded ordering. actuality and actualityTo turn a
 * comparison into an Actuality for checking a local version against a remote one.
 */
package com.obsatro.telematics.drlink.commons.version;

import com.google.common.primitives.Longs;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a String and provides with a Comparable Version object.
 *
 * E.g. version string "2.3.1-rc2" will get details major version 2, minor version 3 and patch
 * version 1.
 *
 */
public class Version implements Comparable<Version> {

    private static final String DEFAULT_VERSION_STRING = "0";
    /**
     * Leading non-digits are skipped, group 1 captures the dotted number, and the trailing .*
     * accepts any suffix, so "v2.3.1-rc2" yields "2.3.1".
     */
    private static final String VERSION_STRING_PATTERN = "[^0-9]*(\\d+(\\.\\d+)*).*";

    /**
     * This single array is shared by every defaulted instance.
     */
    private static final int[] DEFAULT_VERSION_NUMBERS = { 0 };

    /**
     * False only when the input was null or did not match the pattern.
     */
    private boolean valid;
    private int[] numbers;
    /**
     * Holds the matched numeric part, not the original input, so toString of "v2.3.1-rc2" returns
     * "2.3.1".
     */
    private String versionString;

    public Version(final String versionString) {
        if (versionString == null) {
            applyDefault();
        } else {
            final Pattern pattern = Pattern.compile(VERSION_STRING_PATTERN);
            final Matcher matcher = pattern.matcher(versionString);
            // matches() must cover the whole input, which the leading and trailing wildcards allow
            // for any string containing a digit.
            if (matcher.matches() && matcher.groupCount() > 1) {
                this.versionString = matcher.group(1);
                final String[] numberStrings = this.versionString.split("\\.");
                numbers = new int[numberStrings.length];
                int index = 0;
                for (final String number : numberStrings) {
                    // A component outside int range makes Integer.valueOf throw
                    // NumberFormatException, which escapes the constructor.
                    numbers[index] = Integer.valueOf(number);
                    index++;
                }
                valid = true;
            } else {
                applyDefault();
            }
        }
    }

    /** Creates a Version object from a version string. */
    public static Version fromString(final String versionString) {
        return new Version(versionString);
    }

    /** Creates a Version object from the given numbers, joined with dot characters. */
    public static Version fromArray(final long... numbers) {
        // fromArray(2, 3, 1) builds "2.3.1". An empty array gives "", which does not match, so the
        // result is the invalid default.
        final String versionString = Longs.join(".", numbers);
        return new Version(versionString);
    }

    /**
     * Requires numbers2 to be at least as long as numbers1; compareTo pads to equal length first.
     * Returns -1 or 1 from the first differing position, or 0 if none differs.
     */
    private static int compare(final int[] numbers1, final int[] numbers2) {
        int cmp = 0;
        for (int i = 0; i < numbers1.length; i++) {
            final int rhs = numbers1[i];
            final int lhs = numbers2[i];
            if (rhs != lhs) {
                cmp = rhs < lhs ? -1 : 1;
                break;
            }
        }
        return cmp;
    }

    public static Actuality actuality(final String local, final String remote) {
        // local is checked first, so an empty local gives Older even when remote is empty too.
        // Only an empty remote gives Current.
        if (local == null || local.length() == 0) {
            return Actuality.Older;
        } else {
            if (remote == null || remote.length() == 0) {
                return Actuality.Current;
            }
        }

        // Unparsable strings both default to 0, so "abc" against "xyz" gives Current.
        return new Version(local).actualityTo(new Version(remote));
    }

    private void applyDefault() {
        numbers = DEFAULT_VERSION_NUMBERS;
        versionString = DEFAULT_VERSION_STRING;
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public int getMajor() {
        // Missing components read as 0, so "4" has minor 0 and patch 0.
        return numbers.length > 0 ? numbers[0] : 0;
    }

    public int getMinor() {
        return numbers.length > 1 ? numbers[1] : 0;
    }

    public int getPatch() {
        return numbers.length > 2 ? numbers[2] : 0;
    }

    @Override
    public int compareTo(final Version rhs) {
        if (this == rhs) {
            return 0;
        }

        final int lhsLength = numbers.length;
        final int rhsLength = rhs.numbers.length;

        // The shorter array is zero-padded before comparing. "1.2" against "1.2.1" compares
        // [1,2,0] with [1,2,1] and returns -1.
        if (lhsLength == rhsLength) {
            return compare(numbers, rhs.numbers);
        } else if (lhsLength < rhsLength) {
            final int[] extended = Arrays.copyOf(numbers, rhsLength);
            return compare(extended, rhs.numbers);
        } else {
            final int[] extended = Arrays.copyOf(rhs.numbers, lhsLength);
            return compare(numbers, extended);
        }
    }

    /**
     * True when this version is strictly lower than rhs.
     */
    public final boolean before(final Version rhs) {
        return compareTo(rhs) < 0;
    }

    /**
     * True when this version is strictly higher than rhs.
     */
    public final boolean behind(final Version rhs) {
        return compareTo(rhs) > 0;
    }

    @Override
    public boolean equals(final Object in) {
        if (this == in) {
            return true;
        } else {
            if (in == null || getClass() != in.getClass()) {
                return false;
            }
        }

        final Version that = (Version) in;
        // Uses the padded ordering, so "1.2" equals "1.2.0", and the invalid default equals "0".
        return compareTo(that) == 0;
    }

    @Override
    public int hashCode() {
        int length = numbers.length;
        // Trailing zeros are dropped so that versions equal under compareTo hash alike: [1,2,0]
        // and [1,2] both hash as [1,2].
        while (length > 0 && numbers[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(numbers, length));
    }

    @Override
    public String toString() {
        return versionString;
    }

    public Actuality actualityTo(final Version remote) {
        final int comparison = this.compareTo(remote);

        if (comparison < 0) {
            return Actuality.Older;
        } else {
            if (comparison > 0) {
                return Actuality.Newer;
            } else {
                return Actuality.Current;
            }
        }
    }

}
