package com.obsatro.telematics.drlink.commons.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Helper class to edit VIN
 *
 */
public class VinTool {

    /**
     * The same length is used for validation, for the edit field's maximum length, and for the
     * error checks.
     */
    private static final int REQUIRED_VIN_LENGTH = 17;
    // Characters I, O and Q are not allowed in a VIN, only uppercase.
    // The rule: It combines ABCDEFGH JKLMN PRSTUVWXYZ 0123456789. Excluded: I, O and Q.
    private static final String ALLOWED_CHARACTERS = "ABCDEFGHJKLMNPRSTUVWXYZ0123456789"; // 33 chars

    private static boolean isCharAllowed(final char c) {
        // Case-sensitive: lowercase letters are rejected here, and isValidVin does not convert to
        // uppercase first.
        return ALLOWED_CHARACTERS.indexOf(c) != -1;
    }

    public static boolean isValidVin(final String vin) {
        if (vin == null || vin.length() != REQUIRED_VIN_LENGTH) {
            return false;
        }

        for (int i = 0; i < vin.length(); i++) {
            if (!isCharAllowed(vin.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Set up handling for typing a VIN number in a text field, checking/warning that it has exactly 17 characters.
     */
    public static void setupVinEditHandlers(final EditText editText, final String enterVinErrorMessage) {
        // setup maximum length filter
        editText.setFilters(allInputFilters());

        // Empty or complete input lets the keyboard action proceed. Any other length shows the
        // error, and returning true consumes the action.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            int length = v.getText().length();
            if (length == 0 || length == REQUIRED_VIN_LENGTH) {
                return false; // let keyboard do its thing
            }
            v.setError(enterVinErrorMessage);
            return true;
        });

        // Runs when focus is both gained and lost. It clears the error for empty or complete input
        // and sets it otherwise.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            EditText edittext = (EditText) v;
            int length = edittext.getText().length();
            if (length == 0 || length == REQUIRED_VIN_LENGTH) {
                edittext.setError(null);
            } else {
                edittext.setError(enterVinErrorMessage);
            }
        });
    }

    private static InputFilter[] allInputFilters() {
        // Filters run in array order, each receiving the previous output, so AllCaps uppercases
        // letters before VinInputFilter checks them.
        return new InputFilter[]{
                new InputFilter.LengthFilter(REQUIRED_VIN_LENGTH),
                new InputFilter.AllCaps(),
                new VinInputFilter()
        };
    }

    /**
     * Charsequence input filter to ensure no illegal chars can be entered in a VIN.
     * The rule: It combines ABCDEFGH JKLMN PRSTUVWXYZ 0123456789. Excluded: I, O and Q.
     */
    private static class VinInputFilter implements InputFilter {
        @Override
        public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
            StringBuilder sb = new StringBuilder(end - start);
            CharSequence result = sb;

            boolean isValid = true;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isCharAllowed(c)) {
                    sb.append(c);
                } else {
                    isValid = false;
                }
            }
            if (isValid) {
                // Returning null tells Android to accept the source text unchanged.
                result = null; // All characters good, keep original.
            } else {
                // A Spanned source keeps its spans on the filtered text. Otherwise the plain
                // filtered characters are returned.
                if (source instanceof Spanned) {
                    SpannableString ss = new SpannableString(result);
                    TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, ss, 0);
                    result = ss;
                }
            }
            return result;
        }
    }

}
