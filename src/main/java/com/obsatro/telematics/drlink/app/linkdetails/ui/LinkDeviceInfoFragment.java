/*
 * Fills a device-info panel with model, OS and app firmware, hardware revision, Bluetooth address,
 * serial, contract number, vehicle and handover date. onCreateView sets the main texts to "-".
 * init then hides rows that the unit or the caller does not support. showDeviceState writes values
 * from DeviceState, TariffInfo, VehicleDetail and HandoverState, and hides the vehicle and
 * handover rows when their data is missing. This class never makes a row visible again, so a row
 * hidden once stays hidden on later calls.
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
import com.obsatro.telematics.drlink.backend.handover.HandoverState;
import com.obsatro.telematics.drlink.backend.tariff.TariffInfo;
import com.obsatro.telematics.drlink.backend.vehicle.VehicleDetail;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

public class LinkDeviceInfoFragment extends Fragment {
    private ViewTool viewTool;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_link_device_info, container, false);
        viewTool = new ViewTool(getActivity(), view);
        clearDeviceState();
        return viewTool.root;
    }

    public void init(UnitType unitType, boolean isBluetoothSupported, boolean isTariffSupported) {
        // The OS-firmware and Bluetooth-address rows are hidden when either the unit type or the
        // caller flag says there is no Bluetooth. For a Robin-protocol unit with Bluetooth, only
        // the OS-firmware row is hidden and the address stays.
        if (!unitType.isBluetoothSupported() || !isBluetoothSupported) {
            viewTool.gone(R.id.link_detail_fw_os_title, R.id.link_detail_fw_os_text);
            viewTool.gone(R.id.link_detail_bluetooth_address_title, R.id.link_detail_bluetooth_address_text);
        } else if (unitType.isRobinProtocol()) {
            viewTool.gone(R.id.link_detail_fw_os_title, R.id.link_detail_fw_os_text);
        }
        if (!isTariffSupported) {
            viewTool.gone(R.id.link_detail_contract_no_title, R.id.link_detail_contract_no_text);
        }
    }

    public void clearDeviceState() {
        viewTool.text(R.id.link_detail_model_text, "-");
        viewTool.text(R.id.link_detail_fw_os_text, "-");
        viewTool.text(R.id.link_detail_fw_app_text, "-");
        viewTool.text(R.id.link_detail_hw_rev_text, "-");
        viewTool.text(R.id.link_detail_bluetooth_address_text, "-");
        viewTool.text(R.id.link_detail_serial_text, "-");
        viewTool.text(R.id.link_detail_contract_no_text, "-");
        viewTool.text(R.id.link_detail_vehicle_text, "-");
    }

    public void showDeviceState(DeviceState deviceState, TariffInfo tariffInfo, VehicleDetail vehicleDetail, HandoverState handoverState) {
        DeviceInfo deviceInfo = deviceState.getDeviceInfo();
        // The OS version and Bluetooth address are written even when init hid their rows, so the
        // texts change but are not seen.
        viewTool.text(R.id.link_detail_fw_os_text, deviceInfo.getOsVersion());
        viewTool.text(R.id.link_detail_bluetooth_address_text, deviceInfo.getLinkBtAddressAsText());
        // The app version and hardware id fall back to "-" when they have no text.
        viewTool.text(R.id.link_detail_fw_app_text, StringUtils.hasText(deviceInfo.getAppVersion()), deviceInfo.getAppVersion(), "-");
        viewTool.text(R.id.link_detail_hw_rev_text, StringUtils.hasText(deviceInfo.getHwId()), deviceInfo.getHwId(), "-");
        viewTool.text(R.id.link_detail_serial_text, deviceInfo.getSerialNo());
        // The model comes from the unit type looked up by serial. A null lookup result would throw
        // on getStringResId.
        UnitType unitType = ApplicationState.getUnitSerialPrefixMapping(getContext()).get(deviceInfo.getSerialNo());
        viewTool.text(R.id.link_detail_model_text, getString(unitType.getStringResId()));
        // A missing TariffInfo gives a null contract number, which then shows as "-".
        String contractNo = tariffInfo != null ? tariffInfo.getContractNo() : null;
        viewTool.text(R.id.link_detail_contract_no_text, StringUtils.hasText(contractNo), contractNo, "-");
        if (vehicleDetail != null) {
            // With object name "Van 7" and plate "AB-123", the text is "Van 7 (AB-123)". Without a
            // plate, it is just "Van 7".
            StringBuilder vehicleInfo = new StringBuilder();
            vehicleInfo.append(StringUtils.text(vehicleDetail.getObjectName(), "-"));
            if (StringUtils.hasText(vehicleDetail.getLicensePlate())) {
                vehicleInfo.append(" (").append(vehicleDetail.getLicensePlate()).append(")");
            }
            viewTool.text(R.id.link_detail_vehicle_text, vehicleInfo.toString());
        } else {
            viewTool.gone(R.id.link_detail_vehicle_text, R.id.link_detail_vehicle_title);
        }
        // The handover date needs all three conditions: the unit is activated, it was activated
        // after the handover feature rollout, and a HandoverState exists. Otherwise both handover
        // rows are hidden.
        if (deviceState.getActivationInfo().isActivated() && deviceState.getActivationInfo().isActivatedAfterHandoverFeatureRollout() && handoverState != null) {
            viewTool.text2(R.id.link_detail_handover_to_customer_text, handoverState.handoverDateString(getActivity()), getText(R.string.link_detail_handover_to_customer_help));
        } else {
            viewTool.gone(R.id.link_detail_handover_to_customer_title, R.id.link_detail_handover_to_customer_text);
        }
    }
}
