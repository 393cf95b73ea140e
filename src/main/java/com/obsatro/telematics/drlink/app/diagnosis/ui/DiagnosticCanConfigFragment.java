/*
 * Shows the CAN configuration section, whose visibility and help text depend on the unit type and
 * on firmware support. Its mode, termination and baud rate fields come from the CAN configuration
 * in each diagnostic state. The fragment also sets the format of the FmsDataFormatter it is given:
 * J1939 for J1939 mode and FMS otherwise. onCreateView must run before initialize, and initialize
 * before update or invalidate, because those use viewTool and the formatter.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.diagnosis.CanConfigurationActivity;
import com.obsatro.telematics.drlink.app.diagnosis.util.FmsDataFormatter;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateTool;
import com.obsatro.telematics.drlink.commons.domain.can.CanConfig;
import com.obsatro.telematics.drlink.commons.domain.can.CanOperationMode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

public class DiagnosticCanConfigFragment extends Fragment implements DiagnosticFragment {

    @SuppressWarnings("NullableProblems")
    private ViewTool viewTool;
    private FmsDataFormatter fmsDataFormatter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_diagnostic_can_config, container, false);
        viewTool = new ViewTool(layout);
        return layout;
    }


    /**
     * Handles three cases. A unit without FMS support hides the whole section. FMS support without
     * CAN config support shows only a firmware help text. Otherwise the properties and the config
     * button are shown, with the button enabled only for an activated device; a null activation
     * info counts as not activated and shows the warning.
     */
    @SuppressWarnings("WeakerAccess")
    public void initialize(@NonNull final DeviceInfo deviceInfo, @Nullable final ActivationInfo activationInfo, @NonNull final FmsDataFormatter fmsDataFormatter) {
        this.fmsDataFormatter = fmsDataFormatter;

        // The listener is registered before the visibility checks, so it is in place whichever
        // case applies.
        viewTool.onClick(R.id.device_diagnosis_can_config_button, v -> startActivity(new Intent(getActivity(), CanConfigurationActivity.class)));

        if (deviceInfo.getUnitType(getContext()).isFmsSupported()) {
            if (deviceInfo.supportsCanConfig(getContext())) {
                viewTool.text(R.id.device_diagnosis_can_help_text, getString(R.string.diagnosis_can_section_help));

                viewTool.visible(R.id.device_diagnosis_can_properties_container);
                viewTool.visible(R.id.device_diagnosis_can_config_button);
                if ((activationInfo!=null) && activationInfo.isActivated()) {
                    viewTool.enable(R.id.device_diagnosis_can_config_button);
                    viewTool.gone(R.id.device_diagnosis_can_config_link_not_activated_warning);
                } else {
                    viewTool.disable(R.id.device_diagnosis_can_config_button);
                    viewTool.visible(R.id.device_diagnosis_can_config_link_not_activated_warning);
                }
            } else {
                // The formatted version pair fills the placeholder of the firmware help string.
                String helpText = String.format(getString(R.string.function_supported_by_firmware_and_newer),
                        FirmwareUpdateTool.formatVersion("9.2", "12.04"));
                viewTool.text(R.id.device_diagnosis_can_help_text, helpText);

                viewTool.gone(R.id.device_diagnosis_can_properties_container,
                        R.id.device_diagnosis_can_config_button,
                        R.id.device_diagnosis_can_config_link_not_activated_warning);
            }
        } else {
            viewTool.gone(R.id.device_diagnosis_can_layout_container);
        }
    }


    @Override
    public void update(@NonNull DiagnosticState diagnosticState) {
        if (diagnosticState.getCanConfig() == null) {
            invalidate();
        } else {
            update(diagnosticState.getCanConfig());
        }
    }


    /**
     * Clears the three fields and falls back to the FMS format, the same format update picks for
     * any mode other than J1939.
     */
    @Override
    public void invalidate() {
        viewTool.text(R.id.device_diagnosis_can_mode, "");
        viewTool.text(R.id.device_diagnosis_can_termination_resistor, "");
        viewTool.text(R.id.device_diagnosis_can_baud_rate, "");

        fmsDataFormatter.setFormat(FmsDataFormatter.Format.FMS);
    }


    private void update(@NonNull CanConfig canConfig) {
        AssertTool.notNull(canConfig);
        // Each field shows the setting's string resource, or empty text when that setting is null,
        // so no stale value remains.
        viewTool.text(R.id.device_diagnosis_can_mode, canConfig.canOperationMode != null ? getString(canConfig.canOperationMode.getStringResId()) : "");
        viewTool.text(R.id.device_diagnosis_can_termination_resistor, canConfig.canTerminationResistorMode != null ? getString(canConfig.canTerminationResistorMode.getStringResId()) : "");
        viewTool.text(R.id.device_diagnosis_can_baud_rate, canConfig.canBusSpeed != null ? getString(canConfig.canBusSpeed.getStringResId()) : "");

        // A null operation mode also goes to the else branch and selects FMS.
        if (canConfig.canOperationMode == CanOperationMode.J1939) {
            fmsDataFormatter.setFormat(FmsDataFormatter.Format.J1939);
        } else {
            fmsDataFormatter.setFormat(FmsDataFormatter.Format.FMS);
        }
    }
}
