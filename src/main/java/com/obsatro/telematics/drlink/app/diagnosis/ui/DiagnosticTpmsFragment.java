/*
 * Shows the tire pressure monitoring state of a device: one block per receiver (a master and three
 * slaves) plus a stack of per-sensor cards. Each update stores the slave readings in a history
 * held by the fragment, redraws each receiver block with the count of sensors assigned to it, and
 * rebuilds the sensor stack from scratch. Slave blocks offer an RSSI history chart once at least
 * two readings are stored. The button toggles the chart's visibility, and drawChart fills the
 * chart during updates while it is visible. A missing TPMS state hides the whole view.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.diagnosis.chart.RssiChart;
import com.obsatro.telematics.drlink.app.linkdetails.ui.SignalStrength;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorReceiverName;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.DiagnosticState;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.SensorInfo;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.SensorReceiverInfo;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.installer.R;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.stream.Collectors;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DiagnosticTpmsFragment extends Fragment implements DiagnosticFragment {

    /**
     * Sample label passed to the chart together with the data; it has the same "rssi | time" shape
     * as the real labels built in drawChart.
     */
    private static final String LABEL_SAMPLE = "-222 | 22:22:22";
    /**
     * An RSSI at or above -80 gets the good colour and anything below gets the bad colour, so -75
     * is good and -85 is bad.
     */
    private static final int GOOD_RSSI_VALUE_LIMIT = -80;
    /**
     * Widens the negated RSSI range passed to the chart by 10 on each side: readings -60 and -85
     * become 60 and 85, so the chart receives 50 to 95.
     */
    private static final int EXTRA_MIN_VALUE_SUBTRACT = 10;
    private static final int EXTRA_MAX_VALUE_ADDITION = 10;

    private ViewTool vt;
    /**
     * Created with the fragment rather than with the view, so it outlives view recreation;
     * onCreateView clears it for each new view.
     */
    private final TpmsStorage storage = new TpmsStorage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_diagnostic_tpms, container, false);

        vt = new ViewTool(view);
        storage.clear();
        return view;
    }

    @Override
    public void update(DiagnosticState state) {
        if (state == null || state.getTpmsInfo() == null) {
            invalidate();
        } else {
            // Re-shows the root in case invalidate hid it during an earlier update.
            vt.root.setVisibility(View.VISIBLE);

            final SensorReceiverInfo receiverMaster = state.getTpmsInfo().getReceiverMaster();
            final SensorReceiverInfo receiverSlave1 = state.getTpmsInfo().getReceiverSlave1();
            final SensorReceiverInfo receiverSlave2 = state.getTpmsInfo().getReceiverSlave2();
            final SensorReceiverInfo receiverSlave3 = state.getTpmsInfo().getReceiverSlave3();
            // Only slaves are stored, and before the blocks are drawn, so the history size and
            // chart already include this update's reading. The master keeps no history.
            storage.store(receiverSlave1, TireDataServiceSensorReceiverName.SLAVE_1);
            storage.store(receiverSlave2, TireDataServiceSensorReceiverName.SLAVE_2);
            storage.store(receiverSlave3, TireDataServiceSensorReceiverName.SLAVE_3);
            final List<SensorInfo> sensors = state.getTpmsInfo().getSensors();

            // Each block gets the number of sensors in the list whose receiver name matches it.
            update(receiverMaster, TireDataServiceSensorReceiverName.MASTER, countSensors(TireDataServiceSensorReceiverName.MASTER, sensors));
            update(receiverSlave1, TireDataServiceSensorReceiverName.SLAVE_1, countSensors(TireDataServiceSensorReceiverName.SLAVE_1, sensors));
            update(receiverSlave2, TireDataServiceSensorReceiverName.SLAVE_2, countSensors(TireDataServiceSensorReceiverName.SLAVE_2, sensors));
            update(receiverSlave3, TireDataServiceSensorReceiverName.SLAVE_3, countSensors(TireDataServiceSensorReceiverName.SLAVE_3, sensors));

            if (sensors == null || sensors.size() == 0) {
                vt.gone(R.id.device_diagnosis_tpms_sensor_stack);
            } else {
                vt.visible(R.id.device_diagnosis_tpms_sensor_stack);

                final LinearLayout linearLayout = (LinearLayout) vt.byId(R.id.device_diagnosis_tpms_sensor_stack);
                // The stack is rebuilt on every update, so old cards are dropped. Sensors are
                // numbered from 1 in list order.
                linearLayout.removeAllViews();
                int sensorId = 1;
                for (SensorInfo sensor : sensors) {
                    final View newView = SensorInfoView.newInstance(getContext(),
                            sensor,
                            sensorId++);
                    linearLayout.addView(newView);
                }
            }
        }
    }

    @Override
    public void invalidate() {
        vt.root.setVisibility(View.GONE);
    }

    /**
     * Draws or hides one receiver block. A block is hidden when the receiver is absent, has no
     * last-seen time, or was last seen more than 24 hours before now. The cut-off is measured
     * against the current clock, so a block can disappear between updates that carry the same
     * data.
     */
    private void update(SensorReceiverInfo sensorReceiverInfo, TireDataServiceSensorReceiverName sensorReceiverName, long sensorQuantity) {
        if (sensorReceiverInfo == null ||
                sensorReceiverInfo.getLastSeenInstant() == null ||
                sensorReceiverInfo.getLastSeenInstant().isBefore(Instant.now().minus(1, ChronoUnit.DAYS))) {
            // If there is no last seen info, the receiver is not visible, with that the receiver layout is not required.
            // Also, if the last seen info is older than a day, the receiver view is not required.
            switch (sensorReceiverName) {
                case MASTER:
                    vt.gone(R.id.diagnostic_tpms_include_master);
                    break;
                case SLAVE_1:
                    vt.gone(R.id.diagnostic_tpms_include_slave_1);
                    break;
                case SLAVE_2:
                    vt.gone(R.id.diagnostic_tpms_include_slave_2);
                    break;
                case SLAVE_3:
                    vt.gone(R.id.diagnostic_tpms_include_slave_3);
                    break;
                default:
                    throw new IllegalArgumentException("No switch-case found for TireDataServiceSensorReceiverName " + sensorReceiverName);
            }
        } else {
            // Set the receiver type name and initialize the view as desired.
            final ViewTool vtSensor;
            // Each case shows its block, binds a ViewTool to it and writes its title. The
            // remaining rows are then found inside that block by ids shared across all four
            // blocks.
            switch (sensorReceiverName) {
                case MASTER:
                    vt.visible(R.id.diagnostic_tpms_include_master);
                    vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_master));
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_type,
                            getText(R.string.diagnostic_tpms_sensor_receiver_master));
                    break;
                case SLAVE_1:
                    vt.visible(R.id.diagnostic_tpms_include_slave_1);
                    vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_1));
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_type,
                            getText(R.string.diagnostic_tpms_sensor_receiver_slave_1));
                    break;
                case SLAVE_2:
                    vt.visible(R.id.diagnostic_tpms_include_slave_2);
                    vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_2));
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_type,
                            getText(R.string.diagnostic_tpms_sensor_receiver_slave_2));
                    break;
                case SLAVE_3:
                    vt.visible(R.id.diagnostic_tpms_include_slave_3);
                    vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_3));
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_type,
                            getText(R.string.diagnostic_tpms_sensor_receiver_slave_3));
                    break;
                default:
                    throw new IllegalArgumentException("No switch-case found for TireDataServiceSensorReceiverName " + sensorReceiverName);
            }

            // Configure the last available information
            final Instant lastSeenTimestamp = sensorReceiverInfo.getLastSeenInstant();
            if (lastSeenTimestamp == null) {
                vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_last_seen_time, "-");
            } else {
                final String lastSeenDate = DateFormatter.format(getContext(), Date.from(lastSeenTimestamp));
                vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_last_seen_time, lastSeenDate);
            }
            // Address and firmware rows exist only for the master; slave blocks hide them.
            if (sensorReceiverName == TireDataServiceSensorReceiverName.MASTER) {
                vtSensor.visible(R.id.diagnostic_tpms_sensor_receiver_address_row);
                vtSensor.text2(R.id.diagnostic_tpms_sensor_receiver_address, sensorReceiverInfo.getAddress(), "-");
            } else {
                vtSensor.gone(R.id.diagnostic_tpms_sensor_receiver_address_row);
            }
            if (sensorReceiverName == TireDataServiceSensorReceiverName.MASTER) {
                vtSensor.visible(R.id.diagnostic_tpms_sensor_receiver_firmware_row);
                vtSensor.text2(R.id.diagnostic_tpms_sensor_receiver_firmware, sensorReceiverInfo.getFirmware(), "-");
            } else {
                vtSensor.gone(R.id.diagnostic_tpms_sensor_receiver_firmware_row);
            }
            vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_sensor_count, Long.toString(sensorQuantity));
            // Set RSSI information. It is not required by Master receiver.
            if (sensorReceiverName == TireDataServiceSensorReceiverName.MASTER) {
                vtSensor.gone(R.id.diagnostic_tpms_sensor_receiver_rssi_row);
            } else {
                vtSensor.visible(R.id.diagnostic_tpms_sensor_receiver_rssi_row);
                final Integer sensorReceiverRssi = sensorReceiverInfo.getRssi();
                if (sensorReceiverRssi == null) {
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_rssi, "-");
                } else {
                    vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_rssi,
                            SignalStrength.toDbmWithRSSISourceDbm(sensorReceiverRssi));
                }
            }

            // RSSI button
            final boolean rssiButtonVisibility = storage.getSensorReceiverInfoListSize(sensorReceiverName) >= 2;
            // The history button needs at least two stored readings for this slave and never shows
            // for the master.
            if (sensorReceiverName == TireDataServiceSensorReceiverName.MASTER || !rssiButtonVisibility) {
                vtSensor.gone(R.id.diagnostic_tpms_sensor_receiver_rssi_history_button_row);
            } else {
                vtSensor.visible(R.id.diagnostic_tpms_sensor_receiver_rssi_history_button_row);
                vtSensor.onClick(R.id.diagnostic_tpms_sensor_receiver_rssi_history_button, v -> showHideChart(sensorReceiverName));
            }

            // Charts are handled only for slaves; drawChart itself returns early while the chart
            // is hidden.
            if (sensorReceiverName != TireDataServiceSensorReceiverName.MASTER) {
                drawChart(sensorReceiverName);
            }
        }
    }

    /**
     * Sensors without a receiver name are never counted, and a null list gives 0.
     */
    private long countSensors(TireDataServiceSensorReceiverName sensorReceiverName, List<SensorInfo> sensors) {
        if (sensors == null) {
            return 0;
        } else {
            return sensors.stream().filter(sensor ->
                    sensor.getReceiverName() != null &&
                            sensor.getReceiverName() == sensorReceiverName).count();
        }
    }

    /**
     * Toggles one block's chart and the button text based on the chart's current visibility. It
     * does not draw, so a newly shown chart keeps whatever data it had until the next update calls
     * drawChart.
     */
    private void showHideChart(TireDataServiceSensorReceiverName sensorReceiverName) {
        final ViewTool vtSensor;
        switch (sensorReceiverName) {
            case MASTER:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_master));
                break;
            case SLAVE_1:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_1));
                break;
            case SLAVE_2:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_2));
                break;
            case SLAVE_3:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_3));
                break;
            default:
                throw new IllegalArgumentException("No switch-case found for TireDataServiceSensorReceiverName " + sensorReceiverName);
        }

        final View rssiChartView = vtSensor.byId(R.id.diagnostic_tpms_sensor_receiver_rssi_chart);
        final boolean chartVisibility = rssiChartView.getVisibility() == View.VISIBLE;

        vtSensor.visibleIfTrueElseGone(R.id.diagnostic_tpms_sensor_receiver_rssi_chart, !chartVisibility);
        vtSensor.text(R.id.diagnostic_tpms_sensor_receiver_rssi_history_button, chartVisibility,
                getString(R.string.diagnostic_tpms_sensor_receiver_rssi_history_button_show),
                getString(R.string.diagnostic_tpms_sensor_receiver_rssi_history_button_hide));
    }

    private void drawChart(TireDataServiceSensorReceiverName sensorReceiverName) {
        // Nothing is drawn without stored readings for this receiver.
        if (storage.getSensorReceiverInfoList(sensorReceiverName) == null ||
                storage.getSensorReceiverInfoListSize(sensorReceiverName) == 0) {
            return;
        }

        final ViewTool vtSensor;
        switch (sensorReceiverName) {
            case MASTER:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_master));
                break;
            case SLAVE_1:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_1));
                break;
            case SLAVE_2:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_2));
                break;
            case SLAVE_3:
                vtSensor = new ViewTool(vt.byId(R.id.diagnostic_tpms_include_slave_3));
                break;
            default:
                throw new IllegalArgumentException("No switch-case found for TireDataServiceSensorReceiverName " + sensorReceiverName);
        }

        final View rssiChartView = vtSensor.byId(R.id.diagnostic_tpms_sensor_receiver_rssi_chart);
        final boolean chartVisibility = rssiChartView.getVisibility() == View.VISIBLE;
        // Hidden charts are not filled; data is set only while the chart is visible.
        if (!chartVisibility) {
            return;
        }

        // Readings without RSSI are dropped, so the point array can be shorter than the stored
        // history.
        final List<SensorReceiverInfo> sensorReceiverInfoList = storage.getSensorReceiverInfoList(sensorReceiverName).stream()
                .filter(item -> item.getRssi() != null)
                .collect(Collectors.toList());

        // The range is computed on negated RSSI, so weaker signals give larger values. If every
        // stored reading lacks RSSI, the limits stay at MAX_VALUE and MIN_VALUE. The padding below
        // cannot overflow then, because 10 is subtracted from MAX_VALUE and added to MIN_VALUE.
        int maxValueOfSensor = Integer.MIN_VALUE;
        int minValueOfSensor = Integer.MAX_VALUE;

        for (SensorReceiverInfo sensorReceiverInfo : sensorReceiverInfoList) {
            minValueOfSensor = Math.min(minValueOfSensor, sensorReceiverInfo.getRssi() * -1);
            maxValueOfSensor = Math.max(maxValueOfSensor, sensorReceiverInfo.getRssi() * -1);
        }

        final int barColorBad = getResources().getColor(com.obsatro.business.commons.R.color.tomtom_bluePlatinum, null);
        final int barColorGood = getResources().getColor(R.color.tomtom_green, null);
        final RssiChart.RssiChartData[] rssiPoints = new RssiChart.RssiChartData[sensorReceiverInfoList.size()];

        int pointsCounter = 0;
        for (SensorReceiverInfo sensorReceiverInfo : sensorReceiverInfoList) {
            // Each point is labelled with its raw RSSI, " | ", and the last-seen time formatted in
            // the device's default time zone.
            final String rssiTime = DateFormatter.formatTime(new Date(sensorReceiverInfo.getLastSeenTime()), TimeZone.getDefault());
            final String label = sensorReceiverInfo.getRssi() + " | " + rssiTime;
            // Colour is judged on the raw negative RSSI, while the bar uses the negated value, so
            // -75 is drawn in the good colour with a value of 75.
            final int signalGoodnessBarColor = sensorReceiverInfo.getRssi() >= GOOD_RSSI_VALUE_LIMIT ? barColorGood : barColorBad;
            final int signalValue = sensorReceiverInfo.getRssi() * -1;
            rssiPoints[pointsCounter++] = new RssiChart.RssiChartData(signalValue, label, signalGoodnessBarColor);
        }

        final int badSignalMargin = getResources().getColor(com.obsatro.business.commons.R.color.tomtom_greyMedium, null);

        final RssiChart rssiChart = (RssiChart) vtSensor.byId(R.id.diagnostic_tpms_sensor_receiver_rssi_chart);
        // Legend: the unit label with the grey colour, then the good and bad colours with their
        // labels. The same grey is also passed to setData.
        rssiChart.statusLine(
                badSignalMargin,
                getString(R.string.diagnostic_tpms_sensor_signal_unit),
                barColorGood,
                getString(R.string.diagnostic_tpms_sensor_signal_good),
                barColorBad,
                getString(R.string.diagnostic_tpms_sensor_signal_bad));

        rssiChart.setData(rssiPoints,
                minValueOfSensor - EXTRA_MIN_VALUE_SUBTRACT,
                maxValueOfSensor + EXTRA_MAX_VALUE_ADDITION,
                LABEL_SAMPLE,
                badSignalMargin);
    }
}
