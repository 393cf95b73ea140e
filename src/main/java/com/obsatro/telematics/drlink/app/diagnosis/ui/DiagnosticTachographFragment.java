/*
 * Fills the tachograph section of a device diagnosis screen. onCreateView inflates the layout.
 * initialize then decides, once, whether the legacy remote-download check applies and whether the
 * whole section is hidden. update is called repeatedly with fresh diagnostic state. Each update
 * either resets every field to "-" through invalidate or writes the tachograph values, with the
 * Bluetooth flag choosing which rows show. In legacy mode the download state comes from the stored
 * result of the last check for this device's serial number rather than from the live info.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.PrefTool;
import com.obsatro.telematics.drlink.app.tachographcheck.TachographRDLCheckActivity;
import com.obsatro.telematics.drlink.app.tachographcheck.TachographRDLCheckResult;
import com.obsatro.telematics.drlink.app.tachographcheck.TachographRDLCheckResultSaver;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

/**
 * {@link Fragment} for displaying Tachograph specific information.
 */
public class DiagnosticTachographFragment extends Fragment implements DiagnosticFragment {

    /**
     * Bound to the inflated layout in onCreateView. Every other method writes through it, so
     * initialize, update and invalidate must run only after the view exists.
     */
    private ViewTool vt;
    /**
     * Ignition flag from the latest update. invalidate reads it to pick the state text, which is
     * why update sets it before calling invalidate.
     */
    private boolean lastKnownIgnitionState;
    private DeviceInfo deviceInfo;
    /**
     * True only for service-protocol units reached through the Bluetooth flow. It is fixed in
     * initialize, and every later update uses it to choose the download check path.
     */
    private boolean useLegacyTachographDownloadCheck;
    private boolean bluetoothConnectionFlow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_tachograph, container, false);

        vt = new ViewTool(view);
        return view;
    }

    /**
     * Must run after onCreateView because it writes through vt. Visibility set here is never
     * reverted by later updates, so a section hidden for lacking tachograph or IO support stays
     * hidden.
     */
    public void initialize(DeviceInfo deviceInfo, boolean bluetoothConnectionFlow) {
        this.deviceInfo = deviceInfo;

        final UnitType unitType = deviceInfo.getUnitType(getContext());
        // For example, a service-protocol unit outside the Bluetooth flow gets false here, so the
        // download button is hidden and the live rdlCheck flag is shown instead.
        useLegacyTachographDownloadCheck = unitType.isServiceProtocol() && bluetoothConnectionFlow;
        this.bluetoothConnectionFlow = bluetoothConnectionFlow;

        if (useLegacyTachographDownloadCheck) {
            vt.onClick(R.id.device_diagnosis_tachograph_download_button, v ->
                    startActivity(new Intent(getActivity(), TachographRDLCheckActivity.class)));
        } else {
            vt.gone(R.id.device_diagnosis_tachograph_download_button);
        }

        // If the unit is not supporting the tachograph
        // or does not support extended IO service
        // hide the layout.
        if (!unitType.isTachographSupported() ||
                !unitType.isInputOutputSupported()) {
            vt.gone(R.id.device_diagnosis_tachograph_layout_container);
        }
    }

    @Override
    public void update(DiagnosticState state) {
        // A missing input info counts as ignition off.
        lastKnownIgnitionState = (state.getInputInfo() != null && state.getInputInfo().ignitionOn);

        if (state.getTachographInfo() == null) {
            invalidate();
        } else {
            update(state.getTachographInfo());
        }
    }

    @Override
    public void invalidate() {
        // The state field shows either "-" or the help string, chosen by the ignition flag
        // recorded by the last update.
        vt.text(R.id.device_diagnosis_tachograph_state,
                lastKnownIgnitionState, "-",
                getString(R.string.diagnosis_tachograph_state_help));

        vt.text(R.id.device_diagnosis_tachograph_standard, "-");
        vt.text(R.id.device_diagnosis_tachograph_name, "-");
        vt.text(R.id.device_diagnosis_tachograph_vidn, "-");
        vt.text(R.id.device_diagnosis_tachograph_diagnostic_code, "-");
        vt.text(R.id.device_diagnosis_tachograph_download_state, "-");
        // The download button is hidden here; the legacy path of the detailed update shows it
        // again once tachograph info arrives.
        vt.gone(R.id.device_diagnosis_tachograph_download_button);
    }

    private void update(TachographInfo tachographInfo) {
        AssertTool.notNull(tachographInfo);

        final String state;

        // The state text falls back in order: the state enum, then d8ConnectionState, then "-".
        if (tachographInfo.state == null) {
            state = tachographInfo.d8ConnectionState != null
                    ? getString(tachographInfo.d8ConnectionState.getStringResId())
                    : "-";
        } else {
            state = getString(tachographInfo.state.getStringResId());
        }

        vt.text(R.id.device_diagnosis_tachograph_state,
                state);

        final String standard = tachographInfo.standard != null
                ? getString(tachographInfo.standard.getStringResId())
                : "-";
        vt.text(R.id.device_diagnosis_tachograph_standard,
                standard);
        // Standard and diagnostic code rows show only outside the Bluetooth flow, while the name
        // and remote download rows show only inside it. The VIDN row is left as the layout has it.
        vt.visibleIfTrueElseGone(R.id.device_diagnosis_tachograph_standard_row,
                !bluetoothConnectionFlow);

        final String name = tachographInfo.name != null
                ? tachographInfo.name
                : "-";
        vt.text(R.id.device_diagnosis_tachograph_name, name);
        vt.visibleIfTrueElseGone(R.id.device_diagnosis_tachograph_name_row,
                bluetoothConnectionFlow);

        final String vidn = tachographInfo.vidn != null
                ? tachographInfo.vidn
                : "-";
        vt.text(R.id.device_diagnosis_tachograph_vidn, vidn);

        final String diagnosticCode = tachographInfo.diagnosticCode != null
                ? getString(tachographInfo.diagnosticCode.getStringResId())
                : "-";
        vt.text(R.id.device_diagnosis_tachograph_diagnostic_code, diagnosticCode);
        vt.visibleIfTrueElseGone(R.id.device_diagnosis_tachograph_diagnostic_code_row,
                !bluetoothConnectionFlow);

        if (useLegacyTachographDownloadCheck) {
            vt.visible(R.id.device_diagnosis_tachograph_download_button);
            presentLegacyTachographCheckResult();
        } else {
            // Without the legacy check, availability comes straight from the device's rdlCheck
            // flag.
            final String downloadState = tachographInfo.rdlCheck
                    ? getString(R.string.state_available)
                    : getString(R.string.state_not_available);
            vt.text(R.id.device_diagnosis_tachograph_download_state, downloadState);
            vt.visibleIfTrueElseGone(R.id.device_diagnosis_tachograph_remote_download_row,
                    bluetoothConnectionFlow);
        }
    }

    /**
     * Shows the stored result of the last legacy remote download check of this device.
     */
    private void presentLegacyTachographCheckResult() {
        AssertTool.notNull(deviceInfo);

        TachographRDLCheckResultSaver saver = new TachographRDLCheckResultSaver(
                new PrefTool(getContext().getApplicationContext()));

        // Results are kept in preferences keyed by the device serial number, so null means this
        // device has no stored check and the field reads "not tested".
        TachographRDLCheckResult result = saver.getResult(deviceInfo.getSerialNo());

        if (result == null) {
            vt.text(R.id.device_diagnosis_tachograph_download_state, getText(R.string.state_not_tested));
        } else {
            StringBuilder str = new StringBuilder();
            // One received package means available, zero means not available, and any other count,
            // such as 2, is shown as an error.
            switch (result.getReceivedPackages()) {
                case 0:
                    // No packages received.
                    str.append(getText(R.string.state_not_available));
                    break;
                case 1:
                    // Packages received.
                    str.append(getText(R.string.state_available));
                    break;
                default:
                    str.append(getText(R.string.state_error));
                    break;
            }

            // Time of last diagnostic
            str.append("\n")
                    .append("(")
                    .append(DateUtils.getRelativeTimeSpanString(result.getDate().getTime(), System.currentTimeMillis(), 1000))
                    .append(")");

            // The text is the status, a newline, then a relative age in parentheses at one-second
            // resolution, for example "Available" over "(5 minutes ago)".
            vt.text(R.id.device_diagnosis_tachograph_download_state, str.toString());
        }
    }
}
