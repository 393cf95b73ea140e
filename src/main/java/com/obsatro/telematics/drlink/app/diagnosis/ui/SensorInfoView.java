/*
 * Builds one sensor card for the TPMS sensor stack. newInstance creates the view, whose
 * constructor inflates the card layout into itself, and then init fills every row once from a
 * SensorInfo. Each missing value is written as "-", and rows that are not used are hidden. The
 * card is never updated afterwards; the fragment replaces all cards on each update.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceBatteryStatus;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceSensorReceiverName;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.SensorInfo;
import com.obsatro.telematics.drlink.commons.utils.DateFormatter;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;

import java.time.Instant;
import java.util.Date;

class SensorInfoView extends LinearLayout {

    /**
     * Result of inflating with this view as root, so it refers to the attached card layout; vt
     * finds the rows through it.
     */
    private final View sensorInfoView;
    private ViewTool vt;

    /**
     * Cards are built through here because the public constructor leaves every row unfilled until
     * init runs.
     */
    public static SensorInfoView newInstance(final Context context, final SensorInfo sensorInfo, final int sensorId) {
        final SensorInfoView view = new SensorInfoView(context);
        view.init(context, sensorInfo, sensorId);

        return view;
    }

    public SensorInfoView(final Context context) {
        super(context);
        sensorInfoView = inflate(context, R.layout.include_diagnostic_tpms_sensor, this);
        vt = new ViewTool(sensorInfoView);
    }

    private void init(final Context context, final SensorInfo sensorInfo, final int sensorId) {
        // The title is a format string filled with the sensor's 1-based position in the fragment's
        // list.
        final String sensorTitle = context.getString(R.string.diagnostic_tpms_sensor_x, sensorId);
        vt.text(R.id.diagnostic_tpms_sensor_x, sensorTitle);

        // Set Axle and Tire position, if available.
        final Integer axlePosition = sensorInfo.getAxlePos();
        final Integer tirePosition = sensorInfo.getTirePos();
        // The row hides only when both positions are missing; a single missing side shows as "-",
        // so axle 2 with no tire gives "2 / -".
        if (axlePosition == null && tirePosition == null) {
            vt.gone(R.id.diagnostic_tpms_sensor_axle_tire_position_row);
        } else {
            vt.visible(R.id.diagnostic_tpms_sensor_axle_tire_position_row);
            String axleTirePosition = axlePosition == null ? "-" : axlePosition.toString();
            axleTirePosition += " / ";
            axleTirePosition += tirePosition == null ? "-" : tirePosition.toString();
            vt.text(R.id.diagnostic_tpms_sensor_axle_tire_position, axleTirePosition);
        }

        // Set ID information, if available.
        vt.text2(R.id.diagnostic_tpms_sensor_id, sensorInfo.getId(), "-");

        // Set Last seen time, if available.
        final Instant instant = sensorInfo.getInstant();
        if (instant == null) {
            vt.text(R.id.diagnostic_tpms_sensor_time, "-");
        } else {
            final String timestamp = DateFormatter.format(getContext(), Date.from(instant));
            vt.text(R.id.diagnostic_tpms_sensor_time, timestamp);
        }

        // Sensor type is not shown.
        vt.gone(R.id.diagnostic_tpms_sensor_type_row);

        // Normalized pressure is not shown.
        vt.gone(R.id.diagnostic_tpms_sensor_normalized_pressure_row);

        // Sensor real pressure info, if available.
        final Integer realPressure = sensorInfo.getRealPressure();
        // A reported 850 reaches TireTool as 8.5, and null shows "-".
        if(realPressure == null) {
            vt.text(R.id.diagnostic_tpms_sensor_real_pressure, "-");
        } else {
            // The reported value is divided by 100 before formatting.
            final String pressure = TireTool.combinePressureWithBothUnit(context, realPressure.doubleValue() / 100);
            vt.text(R.id.diagnostic_tpms_sensor_real_pressure, pressure);
        }

        // Sensor real temperature info, if available.
        final Integer realTemperature = sensorInfo.getRealTemperature();
        // Scaled the same way: a reported 2350 reaches TireTool as 23.5.
        if (realTemperature == null) {
            vt.text(R.id.diagnostic_tpms_sensor_real_temperature, "-");
        } else {
            // The reported value is divided by 100 before formatting.
            final String temperature = TireTool.combineTemperatureWithUnit(context, realTemperature.doubleValue() / 100);
            vt.text(R.id.diagnostic_tpms_sensor_real_temperature, temperature);
        }

        // Sensor Battery status
        final TireDataServiceBatteryStatus batteryStatus = sensorInfo.getBatteryStatus();
        if(batteryStatus == null) {
            vt.text(R.id.diagnostic_tpms_sensor_battery_state, "-");
        } else {
            final String batteryStatusText = context.getString(batteryStatus.getStringResId());
            vt.text(R.id.diagnostic_tpms_sensor_battery_state, batteryStatusText);
        }

        // Set the name of the receiver (master or slave) the sensor is connected to.
        final TireDataServiceSensorReceiverName receiver = sensorInfo.getReceiverName();
        // The receiver name comes from the enum's own string resource, separate from the receiver
        // titles the fragment writes into its blocks.
        if (receiver == null) {
            vt.text(R.id.diagnostic_tpms_sensor_receiver_type,"-");
        } else {
            final String receiverName = context.getString(receiver.getStringResId());
            vt.text(R.id.diagnostic_tpms_sensor_receiver_type,receiverName);
        }
    }
}
