/*
 * Draws one tire axle. It inflates the axle layout, shows the axle number, and makes visible only
 * the wheel slots, found by view tag, that match the given tires. Each visible slot gets the
 * tire's image from TireTool and a click listener that reports the tire, together with the axle's
 * recommended pressure, to an optional callback. newInstance builds and initialises the view in
 * one step; a view made with the constructor alone shows no number or tire state until init is
 * called.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.backend.tirepressure.TireDataServiceWheelPosition;
import com.obsatro.telematics.drlink.backend.tirepressure.TirePressureTire;
import com.obsatro.telematics.drlink.commons.utils.TireTool;
import com.obsatro.telematics.installer.R;

import java.util.List;

public class AxisView extends LinearLayout {

    private final View tireAxis;

    private OnClickTire onClickTire;
    private Double recommendedPressure;

    public interface OnClickTire {
        void onClickTire(TirePressureTire tirePressureTire, Double recommendedPressure);
    }

    public static AxisView newInstance(Context context, int axlePosition,
            List<TirePressureTire> tireDataServiceTires, Double recommendedPressure,
            @Nullable OnClickTire onClickTire) {
        AxisView axisView = new AxisView(context);
        axisView.init(axlePosition, tireDataServiceTires, recommendedPressure, onClickTire);
        return axisView;
    }

    public AxisView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout to it, so the later tag lookups in
        // init search inside this view.
        tireAxis = inflate(context, R.layout.include_axis, this);
    }

    public void init(int axlePosition, List<TirePressureTire> tires,
            Double recommendedPressure, @Nullable OnClickTire onClickTire) {

        TextView axlePositionText = tireAxis.findViewById(R.id.tire_pressure_axle_number);
        axlePositionText.setText(String.valueOf(axlePosition));

        // All six wheel slots start hidden. INVISIBLE keeps their space, so the axle keeps its
        // shape when only some tires are present.
        tireAxis.findViewWithTag(TireDataServiceWheelPosition.L3.toString()).setVisibility(View.INVISIBLE);
        tireAxis.findViewWithTag(TireDataServiceWheelPosition.L2.toString()).setVisibility(View.INVISIBLE);
        tireAxis.findViewWithTag(TireDataServiceWheelPosition.L1.toString()).setVisibility(View.INVISIBLE);

        tireAxis.findViewWithTag(TireDataServiceWheelPosition.R1.toString()).setVisibility(View.INVISIBLE);
        tireAxis.findViewWithTag(TireDataServiceWheelPosition.R2.toString()).setVisibility(View.INVISIBLE);
        tireAxis.findViewWithTag(TireDataServiceWheelPosition.R3.toString()).setVisibility(View.INVISIBLE);
        for (TirePressureTire tire : tires) {
            String tag = getTagFromTire(tire);
            if (null != tag) {
                View tireLayout = tireAxis.findViewWithTag(tag);
                tireLayout.setVisibility(View.VISIBLE);
                // The listener reads recommendedPressure and onClickTire only when a tire is
                // clicked, so it reports the values assigned at the end of init.
                tireLayout.setOnClickListener(v -> clickOn(tire));
                new ViewTool(tireLayout)
                        .image(R.id.tire_button, TireTool.getImageIdFromTire(tire));
            }
        }

        this.recommendedPressure = recommendedPressure;
        this.onClickTire = onClickTire;
    }

    private void clickOn(TirePressureTire tire) {
        if (null != onClickTire) {
            onClickTire.onClickTire(tire, recommendedPressure);
        }
    }

    private String getTagFromTire(TirePressureTire tire) {
        // Returns no tag for a missing tire, location or wheel, and for the ST position. The loop
        // in init skips tires without a tag, so they get no visible slot.
        return null == tire || null == tire.location || null == tire.location.wheel
                || tire.location.wheel == TireDataServiceWheelPosition.ST ? null : tire.location.wheel
                .toString();
    }
}
