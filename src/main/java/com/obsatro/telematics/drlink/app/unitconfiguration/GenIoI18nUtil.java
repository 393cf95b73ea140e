/*
 * Turns GenIO functions and port assignments into string resource ids, ordinal numbers and display
 * text, all by lookup in four immutable static maps. Function lookups key on GenIoFunction. Port
 * lookups key on the whole set returned by getPortGroupSet, so a set matches only when it holds
 * exactly the same groups, in any order. Except for getFunctionDescriptionId, which returns null,
 * a missing key makes checkNotNull throw a NullPointerException naming the function or port.
 * getPortName joins the looked-up port label with the port's pin list into one uppercase string.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoAssignment;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoFunction;
import com.obsatro.telematics.drlink.app.unitconfiguration.genio.GenIoPortAssignment;
import com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup;
import com.obsatro.telematics.installer.R;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DIN1;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DIN2;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DIN3;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DIN4;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DIN5;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DOUT1;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DOUT2;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DOUT3;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DOUT4;
import static com.obsatro.telematics.drlink.backend.unitconfiguration.UnitConfigIoAssignmentGroup.DOUT5;

/**
 * Utility class for GenIO internationalization.
 *
 * @see GenIoAssignment
 */
public class GenIoI18nUtil {

    /**
     * Resource id of the display name for each function. It backs both getFunctionNameId overloads
     * and getFunctionName, so those calls throw for any function missing here.
     * ImmutableMap.Builder.build rejects duplicate keys, so a repeated entry in any of these maps
     * fails class initialization.
     */
    private static final Map<GenIoFunction, Integer> FEATURE_NAME_MAPPING = ImmutableMap.<GenIoFunction, Integer>builder()
            .put(GenIoFunction.CONTROL_LOGBOOK_VIA_INPUT, R.string.genio_control_logbook_via_input)
            .put(GenIoFunction.DIGITAL_INPUT, R.string.genio_digital_input)
            .put(GenIoFunction.DIGITAL_OUTPUT, R.string.genio_digital_output)
            .put(GenIoFunction.DIGITAL_TACHOGRAPH, R.string.genio_digital_tachograph)
            .put(GenIoFunction.DRIVER_IDENTIFICATION, R.string.genio_driver_identification)
            .put(GenIoFunction.PRIVACY_BUTTON, R.string.genio_privacy_button)
            .put(GenIoFunction.PRO_2020, R.string.genio_pro2020)
            .put(GenIoFunction.REPORT_IDLING, R.string.genio_report_idling)
            .put(GenIoFunction.SIGNAL_BUSINESS_MODE, R.string.genio_signal_business_mode)
            .put(GenIoFunction.SIGNAL_PRIVATE_MODE, R.string.genio_signal_private_mode)
            .put(GenIoFunction.PWZ_SWITCH, R.string.genio_pwz_switch)
            .build();

    /**
     * Resource id of the description text for each function. DIGITAL_TACHOGRAPH and PRO_2020 have
     * no entry, so getFunctionDescriptionId returns null for them and callers must handle that.
     */
    private static final Map<GenIoFunction, Integer> FEATURE_DESCRIPTION_MAPPING = ImmutableMap.<GenIoFunction, Integer>builder()
            .put(GenIoFunction.CONTROL_LOGBOOK_VIA_INPUT, R.string.genio_control_logbook_via_input_description)
            .put(GenIoFunction.DIGITAL_INPUT, R.string.genio_input_type_description)
            .put(GenIoFunction.DIGITAL_OUTPUT, R.string.genio_digital_output)
            .put(GenIoFunction.DRIVER_IDENTIFICATION, R.string.genio_driver_identification_description)
            .put(GenIoFunction.PRIVACY_BUTTON, R.string.genio_privacy_button_description)
            .put(GenIoFunction.REPORT_IDLING, R.string.genio_report_idling_description)
            .put(GenIoFunction.SIGNAL_BUSINESS_MODE, R.string.genio_signal_business_mode_description)
            .put(GenIoFunction.SIGNAL_PRIVATE_MODE, R.string.genio_signal_private_mode_description)
            .put(GenIoFunction.PWZ_SWITCH, R.string.genio_pwz_switch_description)
            .build();

    /**
     * Label resource for each port group set. Several sets share a label: the single group
     * DINOUT3, the pair {DIN3, DOUT3}, UART3 and UART3HD all give genio_input_output_3, while
     * UART3RX gives genio_input_3. Both four-group sets give genio_input_output_pwz. A set that is
     * not listed, such as {DIN1, DOUT2}, makes getPortName throw.
     */
    private static final Map<Set<UnitConfigIoAssignmentGroup>, Integer> GROUP_PORT_MAPPING = ImmutableMap.<Set<UnitConfigIoAssignmentGroup>, Integer>builder()
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT1), R.string.genio_output_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT2), R.string.genio_output_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT3), R.string.genio_output_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT4), R.string.genio_output_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT5), R.string.genio_output_5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN1), R.string.genio_input_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN2), R.string.genio_input_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN3), R.string.genio_input_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN4), R.string.genio_input_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN5), R.string.genio_input_5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT1), R.string.genio_input_output_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT2), R.string.genio_input_output_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT3), R.string.genio_input_output_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT4), R.string.genio_input_output_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT5), R.string.genio_input_output_5)
            .put(ImmutableSet.of(DIN1, DOUT1), R.string.genio_input_output_1)
            .put(ImmutableSet.of(DIN2, DOUT2), R.string.genio_input_output_2)
            .put(ImmutableSet.of(DIN3, DOUT3), R.string.genio_input_output_3)
            .put(ImmutableSet.of(DIN4, DOUT4), R.string.genio_input_output_4)
            .put(ImmutableSet.of(DIN5, DOUT5), R.string.genio_input_output_5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1), R.string.genio_input_output_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2), R.string.genio_input_output_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3), R.string.genio_input_output_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4), R.string.genio_input_output_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5), R.string.genio_input_output_5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1HD), R.string.genio_input_output_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2HD), R.string.genio_input_output_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3HD), R.string.genio_input_output_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4HD), R.string.genio_input_output_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5HD), R.string.genio_input_output_5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1RX), R.string.genio_input_1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2RX), R.string.genio_input_2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3RX), R.string.genio_input_3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4RX), R.string.genio_input_4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5RX), R.string.genio_input_5)
            .put(ImmutableSet.of(DIN4, DOUT2, DOUT3, DOUT4), R.string.genio_input_output_pwz)
            .put(ImmutableSet.of(DIN2, DOUT3, DOUT4, DOUT5), R.string.genio_input_output_pwz)
            .build();

    /**
     * Ordinal number for each port group set. For single groups and matching pairs it is the
     * group's trailing digit; for example, {DIN4, DOUT4} gives 4 and UART2RX gives 2. The
     * four-group set {DIN4, DOUT2, DOUT3, DOUT4} gives 1.
     */
    private static final Map<Set<UnitConfigIoAssignmentGroup>, Integer> ORDINAL_NUMBER_MAPPING = ImmutableMap.<Set<UnitConfigIoAssignmentGroup>, Integer>builder()
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT1), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT2), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT3), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT4), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DOUT5), 5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN1), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN2), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN3), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN4), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DIN5), 5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT1), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT2), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT3), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT4), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.DINOUT5), 5)
            .put(ImmutableSet.of(DIN1, DOUT1), 1)
            .put(ImmutableSet.of(DIN2, DOUT2), 2)
            .put(ImmutableSet.of(DIN3, DOUT3), 3)
            .put(ImmutableSet.of(DIN4, DOUT4), 4)
            .put(ImmutableSet.of(DIN5, DOUT5), 5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5), 5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1HD), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2HD), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3HD), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4HD), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5HD), 5)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART1RX), 1)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART2RX), 2)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART3RX), 3)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART4RX), 4)
            .put(ImmutableSet.of(UnitConfigIoAssignmentGroup.UART5RX), 5)
            .put(ImmutableSet.of(DIN4, DOUT2, DOUT3, DOUT4), 1)
            .build();

    /**
     * Returns the identifier of a user-facing string description of a particular {@link GenIoAssignment}.
     *
     * @param genIoAssignment the {@link GenIoAssignment} to describe
     * @return resource identifier of the string description
     */
    @Nullable
    public static Integer getFunctionDescriptionId(GenIoAssignment genIoAssignment) {
        // Unlike the other lookups, this one is not null-checked, so a function with no
        // description entry yields null instead of an exception.
        return FEATURE_DESCRIPTION_MAPPING.get(genIoAssignment.getFunction());
    }

    /**
     * Returns the identifier of a user-facing string name of a function of a particular
     * {@link GenIoAssignment}.
     *
     * @param genIoAssignment the {@link GenIoAssignment} to get the function name for
     * @return resource identifier of the string name
     */
    public static Integer getFunctionNameId(GenIoAssignment genIoAssignment) {
        // Delegates to the private overload, which throws NullPointerException for a function
        // missing from FEATURE_NAME_MAPPING.
        return getFunctionNameId(genIoAssignment.getFunction());
    }

    /**
     * Returns a user-facing string name of a particular {@link GenIoFunction}.
     *
     * @param genIoFunction the function to describe
     * @return string name of the function
     */
    public static String getFunctionName(Context context, GenIoFunction genIoFunction) {
        // The checked resource id is resolved to text through the given context, so the result
        // follows that context's resources.
        return context.getString(getFunctionNameId(genIoFunction));
    }

    /**
     * Returns a user-facing string name of port assigned to a particular {@link GenIoAssignment}.
     *
     * @param genIoAssignment the assignment whose port to describe
     * @return string name of the port
     */
    public static String getPortName(Context context, GenIoAssignment genIoAssignment) {
        // Takes the port assignment out of the GenIO assignment and formats it as the overload
        // below does.
        return getPortName(context, genIoAssignment.getPortAssignment());
    }

    /**
     * Returns a user-facing string name of a particular {@link GenIoPortAssignment}.
     *
     * @param genIoPortAssignment the port to describe
     * @return string name of the port
     */
    public static String getPortName(Context context, GenIoPortAssignment genIoPortAssignment) {
        // Resolved first, so an unknown port set throws before any string is built.
        Integer portNameId = getPortNameId(genIoPortAssignment);
        // The pins are joined with a comma and a space and passed as the format argument of the
        // genio_pins resource; for pins 3 and 7 the argument is the text 3, 7.
        String portPinString =
                context.getString(R.string.genio_pins, StringUtils.join(genIoPortAssignment.getPortPins(), ", "));
        // The result is the label, a space, then the pin text in parentheses, all uppercased with
        // the default locale. For example, if the label resolved to Input 2 and the pin text to
        // Pins 3, 7, the result would be INPUT 2 (PINS 3, 7).
        return (context.getString(portNameId) + " (" + portPinString + ")").toUpperCase();
    }

    /**
     * Looks up the ordinal for the assignment's whole group set, so {DOUT5, DIN5} in any order
     * returns 5. checkNotNull throws NullPointerException with an unknown port message for a set
     * that has no entry in ORDINAL_NUMBER_MAPPING.
     */
    public static Integer getPortOrdinalNumber(GenIoPortAssignment genIoPortAssignment) {
        Integer number = ORDINAL_NUMBER_MAPPING.get(genIoPortAssignment.getPortGroupSet());
        checkNotNull(number, "unknown port %s", genIoPortAssignment);
        return number;
    }

    /**
     * Shared by the public name lookups. checkNotNull builds its message only when the id is null.
     */
    private static Integer getFunctionNameId(GenIoFunction genIoFunction) {
        Integer nameId = FEATURE_NAME_MAPPING.get(genIoFunction);
        checkNotNull(nameId, "unknown function %s", genIoFunction);
        return nameId;
    }

    /**
     * Same check-and-return step over GROUP_PORT_MAPPING, used by getPortName before any
     * formatting.
     */
    private static Integer getPortNameId(GenIoPortAssignment genIoPortAssignment) {
        Integer nameId = GROUP_PORT_MAPPING.get(genIoPortAssignment.getPortGroupSet());
        checkNotNull(nameId, "unknown port %s", genIoPortAssignment);
        return nameId;
    }

}
