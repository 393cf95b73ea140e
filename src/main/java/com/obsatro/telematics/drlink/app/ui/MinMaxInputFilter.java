/*
 * An InputFilter that accepts an edit only if the whole resulting text parses as an int within the
 * given bounds, which may be given in either order.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxInputFilter implements InputFilter {

    private int mIntMin, mIntMax;

    public MinMaxInputFilter(int intMin, int intMax) {
        this.mIntMin = intMin;
        this.mIntMax = intMax;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            String input = dest.toString().substring(0, dstart) + dest.toString().
                    substring(dend, dest.toString().length());
            // Example with bounds 1 and 12: in a field holding "1", typing "5" at the end gives
            // 15, which is out of range, so "" is returned and the edit is dropped. Typing "0"
            // gives 10, and null keeps the edit. Text that fails to parse, such as an emptied
            // field or a lone minus sign, is rejected too.
            int newVal = Integer.parseInt(input.substring(0, dstart) + source.toString() +
                    input.substring(dstart, input.length()));
            if (isInRange(mIntMin, mIntMax, newVal)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            // do nothing
        }
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // When max is not above min, the bounds are treated as swapped, so (12, 1) accepts the
        // same values as (1, 12).
        return b > a ? c >= a && c <= b : point(b, c, a);
    }

    private boolean point(int firstPoint, int compareWith, int secondPoint) {
        return compareWith >= firstPoint && compareWith <= secondPoint;
    }
}
