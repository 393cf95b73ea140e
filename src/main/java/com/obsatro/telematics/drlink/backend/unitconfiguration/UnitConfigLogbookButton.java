/*
 * Immutable value holder for five logbook I/O settings: an input mode, two output-mode choices and
 * a function for each of two feature ports. The public constructor fixes the values and the
 * getters read them back. equals, hashCode and toString all cover the same five fields, so two
 * instances with equal settings compare equal and hash alike. Any field may be null.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class UnitConfigLogbookButton {
    private final UnitConfigLogbookViaIoInputMode inputMode;
    private final UnitConfigLogbookViaIoOutputMode outputMode;
    /**
     * Stored and compared independently of the deprecated outputMode; nothing here keeps the two
     * in step.
     */
    private final UnitConfigLogbookViaIoOutputMode2 outputMode2;
    private final UnitConfigLogbookViaIoFeaturePort1Function featurePort1Function;
    private final UnitConfigLogbookViaIoFeaturePort2Function featurePort2Function;

    /**
     * Leaves all five fields null, so every getter on an instance built this way returns null.
     * Being private, it can be reached only from inside the class or by reflection.
     */
    private UnitConfigLogbookButton() {
        this(null, null, null, null, null);
    }

    public UnitConfigLogbookButton(UnitConfigLogbookViaIoInputMode inputMode,
                                   UnitConfigLogbookViaIoOutputMode outputMode,
                                   UnitConfigLogbookViaIoOutputMode2 outputMode2,
                                   UnitConfigLogbookViaIoFeaturePort1Function featurePort1Function,
                                   UnitConfigLogbookViaIoFeaturePort2Function featurePort2Function) {
        this.inputMode = inputMode;
        this.outputMode = outputMode;
        this.outputMode2 = outputMode2;
        this.featurePort1Function = featurePort1Function;
        this.featurePort2Function = featurePort2Function;
    }

    public UnitConfigLogbookViaIoInputMode getInputMode() {
        return inputMode;
    }

    public UnitConfigLogbookViaIoOutputMode getOutputMode() {
        return outputMode;
    }

    public UnitConfigLogbookViaIoOutputMode2 getOutputMode2() {
        return outputMode2;
    }

    public UnitConfigLogbookViaIoFeaturePort1Function getFeaturePort1Function() {
        return featurePort1Function;
    }

    public UnitConfigLogbookViaIoFeaturePort2Function getFeaturePort2Function() {
        return featurePort2Function;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // one, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UnitConfigLogbookButton that = (UnitConfigLogbookButton) o;

        // EqualsBuilder treats two nulls as equal and a null against a value as unequal, so partly
        // filled buttons are still compared field by field.
        return new EqualsBuilder()
                .append(inputMode, that.inputMode)
                .append(outputMode, that.outputMode)
                .append(outputMode2, that.outputMode2)
                .append(featurePort1Function, that.featurePort1Function)
                .append(featurePort2Function, that.featurePort2Function)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Must append the same fields as equals to keep the equals/hashCode contract. With every
        // field null, each append multiplies by 37 and adds 0, giving 17 × 37^5 = 1178847269. Enum
        // constants hash by identity, so non-null results can differ between JVM runs and should
        // not be persisted.
        return new HashCodeBuilder(17, 37)
                .append(inputMode)
                .append(outputMode)
                .append(outputMode2)
                .append(featurePort1Function)
                .append(featurePort2Function)
                .toHashCode();
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "UnitConfigLogbookButton{" +
                "inputMode=" + inputMode +
                ", outputMode=" + outputMode +
                ", outputMode2=" + outputMode2 +
                ", featurePort1Function=" + featurePort1Function +
                ", featurePort2Function=" + featurePort2Function +
                '}';
    }
}
