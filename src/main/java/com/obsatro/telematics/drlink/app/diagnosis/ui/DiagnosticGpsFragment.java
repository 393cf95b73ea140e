/*
 * Shows GPS diagnostics: antenna state, fix status, satellite count, and a bar chart with one bar
 * per satellite. The whole view stays hidden from initialize until update receives a state that
 * has GpsInfo, and it is hidden again whenever that info is missing.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.AssertTool;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.diagnosis.chart.BarChart;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

public class DiagnosticGpsFragment extends Fragment implements DiagnosticFragment {

    /**
     * Passed as the last argument of BarChart.setData, together with the y range 0 to maxY.
     */
    private static final float GOOD_GPS_SIGNAL_THRESHOLD = 35;

    private ViewTool vt;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_gps, container, false);
        vt = new ViewTool(view);
        return view;
    }

    /**
     * Hides the root so nothing shows until the first GPS data arrives. The antenna row is removed
     * for good on units without external antenna support.
     */
    public void initialize(final DeviceInfo deviceInfo) {
        vt.root.setVisibility(View.GONE);
        if (!deviceInfo.getUnitType(this.getContext()).isExternalGpsAntennaSupported()) {
            vt.gone(R.id.device_diagnosis_gps_antenna_layout_container);
        }
    }

    @Override
    public void update(DiagnosticState diagnosticState) {
        if (diagnosticState == null || diagnosticState.getGpsInfo() == null) {
            invalidate();
        } else {
            vt.root.setVisibility(View.VISIBLE);
            update(diagnosticState.getGpsInfo());
        }
    }

    @Override
    public void invalidate() {
        vt.root.setVisibility(View.GONE);
    }

    /**
     * Builds the chart bars and the largest signal in one pass over the satellite list, then fills
     * the text fields.
     */
    private void update(final GpsInfo gpsInfo) {
        AssertTool.notNull(gpsInfo);
        final int colorOutline = getResources().getColor(com.obsatro.business.commons.R.color.tomtom_greyMedium);
        int maxSignal = 0;

        // One bar per entry in satelliteInfoList, kept in list order.
        final BarChart.BarData[] barData = new BarChart.BarData[gpsInfo.satelliteInfoList.size()];
        int i = 0;
        for (GpsInfo.SatelliteInfo satelliteInfo : gpsInfo.satelliteInfoList) {
            maxSignal = Math.max(maxSignal, satelliteInfo.signal);
            // A signal of zero or below is drawn with height 0.1 so a bar is still visible, while
            // its label reads "0".
            final float signalQuality = satelliteInfo.signal <= 0 ? 0.1f : satelliteInfo.signal; // Quick hack for satellites with no signal quality - make sure to at least draw something
            final String signalQualityString = satelliteInfo.signal <= 0 ? "0" : String.valueOf(satelliteInfo.signal);
            final String satelliteNumberString = String.valueOf(satelliteInfo.number);
            // Satellites used for the fix get one colour and all others a grey tint. Every bar
            // shares the same outline colour.
            final int color = satelliteInfo.isUsedForGpsFix ? getResources().getColor(com.obsatro.business.commons.R.color.tomtom_bluePlatinum) : getResources().getColor(com.obsatro.business.commons.R.color.tomtom_black30Percent);

            barData[i++] = new BarChart.BarData(signalQuality, signalQualityString, satelliteNumberString, color, colorOutline);
        }

        // The y axis picks a fixed step above the strongest signal: a maximum of 45 gives 60, 65
        // gives 80, and 75 gives 100.
        final float maxY = maxSignal < 50 ? 60 : (maxSignal < 70 ? 80 : 100);

        // Each known antenna status maps to its own text. Any other value clears the field.
        switch (gpsInfo.antennaStatus) {
            case OK:
               vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.state_connected));
               break;
            case OPEN:
               vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.state_not_connected));
               break;
            case SHORT_CIRCUIT:
               vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.diagnosis_connections_gps_state_short_circuit));
               break;
            case ACTIVE_ANTENNA_OFF:
                vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.diagnosis_connections_gps_state_antenna_off));
                break;
            case PASSIVE_ANTENNA:
                 vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.diagnosis_connections_gps_state_passive_antenna));
                 break;
            case EXTERNAL_ANTENNA_POWER_SUPPLY:
                vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.diagnosis_connections_gps_state_power_supply));
                break;
            case NO_SIGNAL_RECEPTION:
                vt.text(R.id.device_diagnosis_gps_antenna_state, getString(R.string.diagnosis_connections_gps_state_no_data_received));
                break;
            default:
                vt.text(R.id.device_diagnosis_gps_antenna_state, "");
                break;
        }

        // Only VALID_POSITION and NAV_RECEIVER_WARNING produce text. Any other status clears the
        // field.
        switch (gpsInfo.status) {
            case VALID_POSITION:
                vt.text(R.id.device_diagnosis_gps_fix, getString(R.string.state_available));
                break;
            case NAV_RECEIVER_WARNING:
                vt.text(R.id.device_diagnosis_gps_fix, getString(R.string.state_not_available));
                break;
            default:
                vt.text(R.id.device_diagnosis_gps_fix, "");
                break;
        }

        vt.text(R.id.device_diagnosis_number_of_satellites, String.valueOf(gpsInfo.numberOfSatellites));
        // The decision uses the reported numberOfSatellites, not the list size. When it is zero,
        // the chart is not given new data and stays hidden.
        if (gpsInfo.numberOfSatellites == 0) { // Empty number of satellites horizontal bar chart when no satellites are received
            vt.gone(R.id.device_diagnosis_satellites_barchart_container);
            vt.gone(R.id.device_diagnosis_gps_antenna_label);
        } else {
            // Shown again here because an earlier update may have hidden them.
            vt.visible(R.id.device_diagnosis_satellites_barchart_container, R.id.device_diagnosis_gps_antenna_label);
            final BarChart barChart = (BarChart) vt.byId(R.id.device_diagnosis_satellites_barchart);
            barChart.setData(barData, 0, maxY, GOOD_GPS_SIGNAL_THRESHOLD);
        }

    }

}
