/*
 * Renders the header of a device-detail screen: a background color and icon taken from a UnitType,
 * a serial line, and an activation-state label. The unitType field is shared state. setUnitType or
 * the five-argument showActivationState stores it, and showNotConnected reads it, so one of those
 * must run first or showNotConnected fails on a null unitType. The three-argument overload takes
 * the serial, unit type and activation flag from a DeviceState and delegates. showActivationInfo
 * updates only the activation label.
 */
package com.obsatro.telematics.drlink.app.linkdetails.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.backend.rma.RmaState;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.sdk.client.activation.ActivationInfo;
import com.obsatro.telematics.installer.R;

public class LinkDetailHeaderFragment extends Fragment {
    private ViewTool viewTool;
    private UnitType unitType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_link_detail_header, container, false);
        viewTool = new ViewTool(getActivity(), view);
        return viewTool.root;
    }

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    public void showNotConnected() {
        viewTool.root.setBackgroundColor(getActivity().getResources().getColor(unitType.getColorResId()));
        viewTool.image(R.id.link_detail_header_link_type_icon, unitType.getDrawableResId(1));
        // The texts are blanked with empty strings, not the "-" placeholder the other detail
        // fragments use.
        viewTool.text(R.id.link_detail_header_activation_state_text, "");
        viewTool.text(R.id.link_detail_header_serial_text, "");
    }

    public void showActivationState(String serialNo, UnitType unitType, boolean activated, VehicleDetail vehicleDetail, RmaState rmaState) {
        // Storing the type here means a later showNotConnected keeps the color and icon of the
        // last unit shown.
        this.unitType = unitType;
        viewTool.root.setBackgroundColor(getActivity().getResources().getColor(unitType.getColorResId()));
        viewTool.image(R.id.link_detail_header_link_type_icon, unitType.getDrawableResId(1));
        // The line is built as serial, then an optional " - RMA" suffix, then an optional account
        // name. For serial S with an RMA mark and account A, it reads "S - RMA - A". A null
        // rmaState or vehicleDetail just skips that part.
        StringBuilder text = new StringBuilder();
        text.append(serialNo);
        if (rmaState != null && rmaState.isRmaMarked()) {
            text.append(" - RMA");
        }
        if (vehicleDetail != null && StringUtils.hasText(vehicleDetail.getAccountName())) {
            text.append(" - ").append(vehicleDetail.getAccountName());
        }
        viewTool.text(R.id.link_detail_header_serial_text, text.toString());
        viewTool.text(R.id.link_detail_header_activation_state_text, activated, getString(R.string.link_fragment_activation_state_activated), getString(R.string.link_fragment_activation_state_not_activated));
    }

    public void showActivationState(DeviceState deviceState, VehicleDetail vehicleDetail, RmaState rmaState) {
        // The unit type is looked up by the full serial number in the prefix mapping. If that
        // lookup returns null, the delegate throws when it reads the type's color.
        showActivationState(deviceState.getDeviceInfo().getSerialNo(), ApplicationState.getUnitSerialPrefixMapping(getContext()).get(deviceState.getDeviceInfo().getSerialNo()), deviceState.getActivationInfo().isActivated(), vehicleDetail, rmaState);
    }

    public void showActivationInfo(ActivationInfo activationInfo) {
        viewTool.text(R.id.link_detail_header_activation_state_text, activationInfo.isActivated(), getString(R.string.link_fragment_activation_state_activated), getString(R.string.link_fragment_activation_state_not_activated));
    }
}
