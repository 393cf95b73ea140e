/*
 * Shows a task's vehicle details in a fragment. onCreateView inflates the vehicle-info layout into
 * the ViewTool vt, and update writes four strings into it, which needs onCreateView to have run
 * first.
 */
package com.obsatro.telematics.drlink.app.osctasks.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class OscTaskVehicleInfoFragment extends Fragment {

    private ViewTool vt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vt = new ViewTool(getActivity(), inflater.inflate(R.layout.fragment_osc_task_details_vehicle_info, container, false));
        return vt.root;
    }

    /**
     * Each of the four values is paired with its StringUtils.hasText result and "-", so a missing
     * VIN or plate shows "-" in place of blank text.
     */
    public void update(String vin, String licensePlate, String vehicleMake, String vehicleModel) {
        vt.text(R.id.osc_task_detail_vin, StringUtils.hasText(vin), vin, "-");
        vt.text(R.id.osc_task_detail_license_plate, StringUtils.hasText(licensePlate), licensePlate, "-");
        vt.text(R.id.osc_task_detail_vehicle_make, StringUtils.hasText(vehicleMake), vehicleMake, "-");
        vt.text(R.id.osc_task_detail_vehicle_model, StringUtils.hasText(vehicleModel), vehicleModel, "-");
    }
}
