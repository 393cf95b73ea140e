/*
 * Immutable, serializable snapshot of a tachograph's reported state. The main constructor takes
 * raw strings for the diagnostic code, D8 connection state and standard, and converts each once
 * through the matching enum's fromString, so the public fields always hold enum values or null.
 * Each nested enum supplies an Android string resource id through DisplayableText for display.
 * Equality and hashing cover all eleven fields, so two snapshots built from the same input compare
 * equal.
 */
package com.obsatro.telematics.drlink.commons.domain.tachograph;

import androidx.annotation.Nullable;

import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

import java.io.Serializable;
import java.util.Objects;

public class TachographInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public final State state;
    @Nullable
    public final String name;
    @Nullable
    public final String vidn;
    @Nullable
    public final String vrn;
    @Nullable
    public final String d1idn;
    @Nullable
    public final String d2idn;
    @Nullable
    public final TachographDiagnosticCode diagnosticCode;

    @Nullable
    public final D8ConnectionState d8ConnectionState;

    /**
     * Boxed, so it may be null as well as true or false. It is compared with Objects.equals, so
     * two nulls count as equal.
     */
    @Nullable
    public final Boolean d8ConnectionPossible;

    /**
     * Primitive, so the no-argument constructor leaves it false rather than null.
     */
    public final boolean rdlCheck;

    @Nullable
    public final TachographStandard standard;

    /**
     * Sets every reference field to null, state included; the three converted fields also end up
     * null because each fromString returns null for null input.
     */
    public TachographInfo() {
        this(null, null, null, null, null, null, null, null, null, false, null);
    }

    /**
     * Unrecognised text is not handled the same way for every field: an unknown diagnostic string
     * becomes GENERAL_ERROR, while an unknown D8 state or standard becomes null.
     */
    public TachographInfo(final State state, @Nullable final String name, @Nullable final String vidn, @Nullable final String vrn,
            @Nullable String d1idn, @Nullable String d2idn, @Nullable String diagnosticCode, @Nullable String d8ConnectionState,
            @Nullable Boolean d8ConnectionPossible, boolean rdlCheck, @Nullable String standard) {
        this.state = state;
        this.name = name;
        this.vidn = vidn;
        this.vrn = vrn;
        this.d1idn = d1idn;
        this.d2idn = d2idn;
        this.diagnosticCode = TachographDiagnosticCode.fromString(diagnosticCode);
        this.d8ConnectionState = D8ConnectionState.fromString(d8ConnectionState);
        this.d8ConnectionPossible = d8ConnectionPossible;
        this.rdlCheck = rdlCheck;
        this.standard = TachographStandard.fromString(standard);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TachographInfo that = (TachographInfo) o;
        // Compares the primitive and enum fields with == and the nullable fields with
        // Objects.equals, so two nulls match. Any field added here must also be added to hashCode,
        // or equal objects could hash differently.
        return rdlCheck == that.rdlCheck && state == that.state && Objects.equals(name, that.name)
                && Objects.equals(standard, that.standard) && Objects.equals(vidn, that.vidn)
                && Objects.equals(vrn, that.vrn) && Objects.equals(d1idn, that.d1idn)
                && Objects.equals(d2idn, that.d2idn) && Objects.equals(diagnosticCode, that.diagnosticCode)
                && Objects.equals(d8ConnectionState, that.d8ConnectionState)
                && Objects.equals(d8ConnectionPossible, that.d8ConnectionPossible);
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, name, vidn, vrn, d1idn, d2idn, diagnosticCode, d8ConnectionState,
                d8ConnectionPossible, rdlCheck, standard);
    }

    /**
     * Overall connection state; each constant maps to the string resource returned by
     * getStringResId.
     */
    public enum State implements DisplayableText {
        NOT_CONFIGURED(R.string.tachograph_not_configured),
        NOT_CONNECTED(R.string.state_not_connected),
        NO_DATA_TRAFFIC(R.string.tachograph_no_data_received),
        READY(R.string.state_connected);

        private int stringResId;

        State(int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public int getStringResId() {
            return this.stringResId;
        }
    }

    public enum TachographDiagnosticCode implements DisplayableText {
        OK(R.string.tachograph_diagnostic_code_ok),
        NOT_CONFIGURED(R.string.tachograph_diagnostic_code_not_configured),
        NO_ANSWER(R.string.tachograph_diagnostic_code_no_answer),
        GENERAL_ERROR(R.string.tachograph_diagnostic_code_general_error),
        DOUBLE_RESPONSE(R.string.tachograph_diagnostic_code_double_response),
        FALSE_ACKNOWLEDGE(R.string.tachograph_diagnostic_code_false_acknowledge),
        NON_DIAGNOSTIC_ANSWER(R.string.tachograph_diagnostic_code_non_diagnostic_answer),
        UNKNOWN_CODE(R.string.tachograph_diagnostic_code_unknown_code),
        RDL_INIT_FAILED(R.string.tachograph_diagnostic_code_rdl_init_failed),
        /**
         * Uses the same display text as GENERAL_ERROR.
         */
        UNMAPPABLE(R.string.tachograph_diagnostic_code_general_error);

        private int stringResId;

        TachographDiagnosticCode(final int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public int getStringResId() {
            return this.stringResId;
        }

        @Nullable
        public static TachographDiagnosticCode fromString(@Nullable final String string) {
            if (string == null) {
                return null;
            }
            if (OK.name().equalsIgnoreCase(string)) {
                return OK;
            }
            if (NOT_CONFIGURED.name().equalsIgnoreCase(string)) {
                return NOT_CONFIGURED;
            }
            if (NO_ANSWER.name().equalsIgnoreCase(string)) {
                return NO_ANSWER;
            }
            if (GENERAL_ERROR.name().equalsIgnoreCase(string)) {
                return GENERAL_ERROR;
            }
            if (DOUBLE_RESPONSE.name().equalsIgnoreCase(string)) {
                return DOUBLE_RESPONSE;
            }
            if (FALSE_ACKNOWLEDGE.name().equalsIgnoreCase(string)) {
                return FALSE_ACKNOWLEDGE;
            }
            if (NON_DIAGNOSTIC_ANSWER.name().equalsIgnoreCase(string)) {
                return NON_DIAGNOSTIC_ANSWER;
            }
            if (UNKNOWN_CODE.name().equalsIgnoreCase(string)) {
                return UNKNOWN_CODE;
            }
            if (RDL_INIT_FAILED.name().equalsIgnoreCase(string)) {
                return RDL_INIT_FAILED;
            }
            return GENERAL_ERROR;
        }
    }

    public enum D8ConnectionState implements DisplayableText {
        DISCONNECTED(R.string.tachograph_d8_state_disconnected),
        CONNECTED(R.string.tachograph_d8_state_connected);

        private int stringResId;

        D8ConnectionState(final int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public int getStringResId() {
            return this.stringResId;
        }

        @Nullable
        public static D8ConnectionState fromString(@Nullable final String string) {
            if (string == null) {
                return null;
            }
            if (DISCONNECTED.name().equalsIgnoreCase(string)) {
                return DISCONNECTED;
            }
            if (CONNECTED.name().equalsIgnoreCase(string)) {
                return CONNECTED;
            }
            return null;
        }
    }

    public enum TachographStandard implements DisplayableText {
        EC_1360_2002(R.string.tachograph_standard_EC_1360_2002),
        EC_1266_2009(R.string.tachograph_standard_EC_1266_2009);

        private int stringResId;

        TachographStandard(final int stringResId) {
            this.stringResId = stringResId;
        }

        @Override
        public int getStringResId() {
            return this.stringResId;
        }

        @Nullable
        public static TachographStandard fromString(@Nullable final String string) {
            if (string == null) {
                return null;
            }
            if (EC_1360_2002.name().equalsIgnoreCase(string)) {
                return EC_1360_2002;
            }
            if (EC_1266_2009.name().equalsIgnoreCase(string)) {
                return EC_1266_2009;
            }
            return null;
        }
    }
}
