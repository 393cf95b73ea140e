/*
 * Renders one tire pressure sensor receiver as a tile that shows its signal coverage and
 * connection state and reports taps on it. newInstance inflates the layout through the constructor
 * and then binds the receiver in init. A view made with the public constructor alone is left
 * unbound.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureSensorReceiver;
import com.obsatro.telematics.installer.R;

public class SensorReceiverView extends RelativeLayout {

    private ViewTool vt;
    private OnClickSensorReceiver onClickSensorReceiver;

    public static SensorReceiverView newInstance(Context context, TirePressureSensorReceiver sensorReceiver,
                                                 OnClickSensorReceiver onClickSensorReceiver) {
        SensorReceiverView view = new SensorReceiverView(context);
        view.init(sensorReceiver, onClickSensorReceiver);
        return view;
    }

    public SensorReceiverView(Context context) {
        super(context);
        View view = inflate(context, R.layout.include_sensor_receiver, this);
        vt = new ViewTool(view);
    }

    private void init(final TirePressureSensorReceiver sensorReceiver, final OnClickSensorReceiver onClickSensorReceiver) {

        // Both candidate texts are passed along with the null check on coverage, so a missing
        // coverage value is shown as empty text rather than as a percentage.
        vt.text(R.id.sensor_receiver_text, sensorReceiver.getSignalCoverage() != null,
                sensorReceiver.getSignalCoverage() + "%", "");

        // Connected receivers get grey text on the green background, and disconnected ones get
        // white text on the red background.
        int textColor = sensorReceiver.getConnected() ? Color.GRAY : Color.WHITE;
        vt.textColor(R.id.sensor_receiver_text, textColor);

        vt.visibleIfTrueElseGone(R.id.sensor_receiver_background_green, sensorReceiver.getConnected());
        vt.visibleIfTrueElseGone(R.id.sensor_receiver_background_red, !sensorReceiver.getConnected());

        vt.onClick(R.id.sensor_receiver, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps do nothing.
                if (onClickSensorReceiver != null) {
                    onClickSensorReceiver.onClickSensorReceiver(sensorReceiver);
                }
            }
        });
    }

    public interface OnClickSensorReceiver {
        void onClickSensorReceiver(TirePressureSensorReceiver sensorReceiver);
    }
}
