/*
 * Defines the installation outcomes offered on the feedback form, each with a fixed integer id and
 * a string resource for its label. getId and getStringResId satisfy the IntIdentifiable and
 * DisplayableText contracts that the spinner's displayable-text adapter works with, and byId
 * resolves an id back to its constant through EnumTool.
 */
package com.obsatro.telematics.drlink.app.osctasks;

import com.obsatro.business.commons.api.IntIdentifiable;
import com.obsatro.business.commons.tools.EnumTool;
import com.obsatro.telematics.commons.DisplayableText;
import com.obsatro.telematics.installer.R;

public enum OscTaskInstallationStatus implements IntIdentifiable, DisplayableText {
    SUCCESSFUL(0, R.string.osc_feedback_installation_status_successful),
    FAILED_CUSTOMER_CANCELLATION(1, R.string.osc_feedback_installation_status_failed_customer_cancellation),
    FAILED_CUSTOMER_VEHICLE_NO_SHOW(2, R.string.osc_feedback_installation_status_failed_customer_vehicle_no_show),
    FAILED_MATERIAL_HW_NO_SHOW(3, R.string.osc_feedback_installation_status_failed_material_hardware_no_show),
    FAILED_MATERIAL_HW_FAILURE(4, R.string.osc_feedback_installation_status_failed_material_hardware_failure),
    FAILED_INSTALLER_CANCELLATION(5, R.string.osc_feedback_installation_status_failed_installer_cancellation);

    /**
     * Explicit id that byId matches against, separate from the constant's ordinal.
     */
    private int id;
    private int stringId;
    private OscTaskInstallationStatus(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getStringResId() {
        return stringId;
    }

    /**
     * Returns the constant whose getId equals id, delegating the search to EnumTool.
     */
    public static OscTaskInstallationStatus byId(int id) {
        return EnumTool.byEnumId(id, OscTaskInstallationStatus.class);
    }
}
