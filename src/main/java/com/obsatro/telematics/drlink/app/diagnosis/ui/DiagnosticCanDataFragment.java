/*
 * Shows the FMS data section: the connection state, a text built from the accumulated FMS frames,
 * and, on devices with CAN config, an ELD check line whenever the format is not FMS. initialize
 * stores the frame statistic and formatter and caches whether the device supports CAN config; it
 * must run after onCreateView and before update. Each update refreshes the section title and the
 * ELD line from the formatter's current format. It then either marks the data as not connected or
 * stores the available frames in the statistic and renders them.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.diagnosis.util.EldCheckFormatter;
import com.obsatro.telematics.drlink.app.diagnosis.util.FmsDataFormatter;
import com.obsatro.telematics.drlink.app.diagnosis.util.FmsFrameStatistic;
import com.obsatro.telematics.drlink.commons.domain.can.CanOperationMode;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsDataFrame;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

public class DiagnosticCanDataFragment extends Fragment implements DiagnosticFragment {

    /**
     * Passed together with the frame statistic to EldCheckFormatter when the ELD line is built.
     */
    public static final int ELD_CHECK_WITHIN_PAST_SECONDS = 15;

    private ViewTool viewTool;
    private FmsFrameStatistic fmsFrameStatistic;
    private FmsDataFormatter fmsDataFormatter;

    /**
     * Set in initialize, and update reads only this flag.
     */
    private boolean deviceSupportsCanConfig;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_diagnostic_can_data, container, false);
        viewTool = new ViewTool(layout);
        return layout;
    }


    public void initialize(@NonNull final DeviceInfo deviceInfo, FmsFrameStatistic fmsFrameStatistic, FmsDataFormatter fmsDataFormatter) {
        this.fmsFrameStatistic = fmsFrameStatistic;
        this.fmsDataFormatter = fmsDataFormatter;

        deviceSupportsCanConfig = deviceInfo.supportsCanConfig(getContext());
        if (!deviceInfo.getUnitType(getContext()).isFmsSupported()) {
            viewTool.gone(R.id.device_diagnosis_fms_layout_container);
        }
    }


    @Override
    public void update(@NonNull DiagnosticState diagnosticState) {
        // The title and the ELD line are refreshed before the data branch. This lets invalidate
        // still hide the ELD line when data info is missing, and puts any FMS format forced by
        // updateFmsSectionTitle in place before format() runs.
        updateFmsSectionTitle();
        updateEldCheck();
        if (diagnosticState.getFmsDataInfo() == null) {
            invalidate();
        } else {
            update(diagnosticState.getFmsDataInfo());
        }
    }


    @Override
    public void invalidate() {
        viewTool.text(R.id.device_diagnosis_fms_state, getString(R.string.state_not_connected));

        viewTool.text(R.id.device_diagnosis_can_eld_check, "");
        viewTool.gone(R.id.device_diagnosis_can_eld_check);

        viewTool.text(R.id.device_diagnosis_fms_data, "");
        viewTool.gone(R.id.device_diagnosis_fms_data);
    }


    private void update(final @NonNull FmsDataInfo fmsDataInfo) {
        AssertTool.notNull(fmsDataInfo);
        viewTool.text(R.id.device_diagnosis_fms_state, getString(R.string.state_connected));
        viewTool.visible(R.id.device_diagnosis_fms_data);

        // Only frames flagged in frameMask are stored in this round, and the formatter then
        // renders the whole statistic, not just this update's frames.
        for (FmsDataFrame frame: FmsDataFrame.values()) {
            if (frame.isAvailable(fmsDataInfo.frameMask)) {
                fmsFrameStatistic.storeObject(frame, fmsDataInfo);
            }
        }

        String dataText = fmsDataFormatter.format(fmsFrameStatistic);
        viewTool.text(R.id.device_diagnosis_fms_data, dataText);
    }



    private void updateEldCheck() {
        // The ELD line appears only on CAN-config devices whose format is not FMS.
        if (deviceSupportsCanConfig) {
            if (FmsDataFormatter.Format.FMS == fmsDataFormatter.getFormat()) {
                viewTool.gone(R.id.device_diagnosis_can_eld_check);
            } else {
                String eldCheckText = new EldCheckFormatter(fmsFrameStatistic, ELD_CHECK_WITHIN_PAST_SECONDS).formatEldCheck();
                viewTool.text(R.id.device_diagnosis_can_eld_check, eldCheckText);
                viewTool.visible(R.id.device_diagnosis_can_eld_check);
            }
        } else {
            viewTool.gone(R.id.device_diagnosis_can_eld_check);
        }
    }


    private void updateFmsSectionTitle() {
        // With CAN config support, the title follows the current format. Without it, the format is
        // forced to FMS and a fixed title is used.
        if (deviceSupportsCanConfig) {
            viewTool.text(R.id.device_diagnosis_fms_section_title,
                    FmsDataFormatter.Format.FMS == fmsDataFormatter.getFormat(),
                    getString(CanOperationMode.FMS.getStringResId()),
                    getString(CanOperationMode.J1939.getStringResId()));
        } else {
            fmsDataFormatter.setFormat(FmsDataFormatter.Format.FMS);
            viewTool.text(R.id.device_diagnosis_fms_section_title, getString(R.string.diagnosis_fms_section_title));
        }
    }
}
