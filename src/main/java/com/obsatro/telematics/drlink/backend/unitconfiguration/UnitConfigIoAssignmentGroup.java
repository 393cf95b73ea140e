/*
 * Lists hardware IO groups in seven kinds (DIN, DOUT, DINOUT, AIN, UART, UART…HD and UART…RX),
 * each numbered 1 to 5, for 35 constants in all. Each constant stores a label that is identical to
 * its name, and label() returns it.
 */
package com.obsatro.telematics.drlink.backend.unitconfiguration;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

@SuppressWarnings("unused")
public enum UnitConfigIoAssignmentGroup {

    /**
     * DIN1 is Jackson's fallback for unknown group names when default enum values are enabled.
     */
    @JsonEnumDefaultValue
    DIN1("DIN1"),
    DIN2("DIN2"),
    DIN3("DIN3"),
    DIN4("DIN4"),
    DIN5("DIN5"),

    DOUT1("DOUT1"),
    DOUT2("DOUT2"),
    DOUT3("DOUT3"),
    DOUT4("DOUT4"),
    DOUT5("DOUT5"),

    DINOUT1("DINOUT1"),
    DINOUT2("DINOUT2"),
    DINOUT3("DINOUT3"),
    DINOUT4("DINOUT4"),
    DINOUT5("DINOUT5"),

    AIN1("AIN1"),
    AIN2("AIN2"),
    AIN3("AIN3"),
    AIN4("AIN4"),
    AIN5("AIN5"),

    UART1("UART1"),
    UART2("UART2"),
    UART3("UART3"),
    UART4("UART4"),
    UART5("UART5"),

    UART1HD("UART1HD"),
    UART2HD("UART2HD"),
    UART3HD("UART3HD"),
    UART4HD("UART4HD"),
    UART5HD("UART5HD"),

    UART1RX("UART1RX"),
    UART2RX("UART2RX"),
    UART3RX("UART3RX"),
    UART4RX("UART4RX"),
    UART5RX("UART5RX"),
    ;

    /**
     * Holds the same text as name(). Renaming a constant without editing its label changes name()
     * but not label().
     */
    private final String label;

    UnitConfigIoAssignmentGroup(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
