/*
 * Selectable I/O functions, which GenIoBuilder uses to offer, add, remove and report assignments.
 */
package com.obsatro.telematics.drlink.app.unitconfiguration.genio;

public enum GenIoFunction {
    CONTROL_LOGBOOK_VIA_INPUT,
    DIGITAL_INPUT,
    DIGITAL_OUTPUT,
    DIGITAL_TACHOGRAPH,
    DRIVER_IDENTIFICATION,
    PRIVACY_BUTTON, PRO_2020, REPORT_IDLING, SIGNAL_BUSINESS_MODE, SIGNAL_PRIVATE_MODE, PWZ_SWITCH
}
