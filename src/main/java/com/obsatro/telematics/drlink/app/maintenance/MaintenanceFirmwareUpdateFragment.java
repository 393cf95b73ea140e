/*
 * Shows whether the device's firmware can be updated and drives its download and installation.
 * updateUi picks a help text and which buttons are visible from four facts: unit-type support,
 * availability on the server, whether the device is up to date, and whether the image is already
 * on the phone. The download button starts a FirmwareLibrary download. The library reports back to
 * this fragment only while it is registered as the listener, between onResume and onPause. When
 * the finished download matches, the update button appears and opens FirmwareUpdateActivity.
 * Device info comes from the host activity's device state.
 */
package com.obsatro.telematics.drlink.app.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.DrLinkApplication;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibrary;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateActivity;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateTool;
import com.obsatro.telematics.drlink.app.linkdetails.DeviceState;
import com.obsatro.telematics.drlink.commons.ApplicationState;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.installer.R;

/**
 * Fragment allowing the update of the firmware of the device from the {@link MaintenanceActivity}.
 */
public class MaintenanceFirmwareUpdateFragment extends Fragment
        implements FirmwareLibrary.FirmwareLibraryDownloadResultListener {

    /**
     * Created in onCreateView; updateUi and the download callbacks assume the view already exists.
     */
    private ViewTool viewTool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnostic_firmware_update, container, false);

        viewTool = new ViewTool(view);
        return view;
    }

    public MaintenanceActivity getMaintenanceActivity() {
        return (MaintenanceActivity) getActivity();
    }

    public DrLinkApplication getApplication() {
        return getMaintenanceActivity().getDrLinkApplication();
    }

    /**
     * Depends on the activity's deviceState, which is null until its device-state load succeeds.
     */
    public DeviceInfo getDeviceInfo() {
        return getMaintenanceActivity().getDeviceState().getDeviceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the fragment is resumed, so download results
        // arriving while it is paused are not delivered here. onPause clears it again.
        getApplication().getFirmwareLibrary().setFirmwareLibraryDownloadResultListener(this);
    }

    @Override
    public void onPause() {
        getApplication().getFirmwareLibrary().setFirmwareLibraryDownloadResultListener(null);
        super.onPause();
    }

    public void updateUi(@NonNull DeviceState deviceState) {
        DeviceInfo deviceInfo = deviceState.getDeviceInfo();
        // The click handlers are attached here, not in onCreateView, so the buttons do nothing
        // until the activity first calls updateUi.
        viewTool.onClick(R.id.diagnosis_firmware_download_button, this::firmwareDownloadButtonPressed);
        viewTool.onClick(R.id.diagnosis_firmware_update_button, this::onFirmwareUpdateButtonPressed);

        // The unit type is looked up in the application's prefix mapping using the device's serial
        // number.
        UnitType unitType = ApplicationState.getUnitSerialPrefixMapping(getApplication()).get(deviceInfo.getSerialNo());
        boolean firmwareAvailable = getApplication().getFirmwareLibrary().isFirmwareAvailableOnServer(deviceInfo);
        boolean deviceFirmwareUpToDate = getApplication().getFirmwareLibrary().isFirmwareOnDeviceActual(deviceInfo);
        boolean firmwareAvailableOnPhone = getApplication().getFirmwareLibrary().isFirmwareAvailableOnPhone(deviceInfo);

        // The checks run in order: not supported or not on the server, then up to date, then not
        // downloaded, and finally available with its version. For example, a supported unit whose
        // firmware is on the server, not current and not on the phone gets the not-downloaded
        // text.
        if (!unitType.isFirmwareUpdateSupported() || !firmwareAvailable) {
            viewTool.text(R.id.diagnosis_firmware_update_help_text, getString(R.string.diagnostic_firmware_update_not_supported));
        } else if (deviceFirmwareUpToDate) {
            viewTool.text(R.id.diagnosis_firmware_update_help_text, getString(R.string.diagnostic_firmware_update_actual));
        } else if (!firmwareAvailableOnPhone) {
            viewTool.text(R.id.diagnosis_firmware_update_help_text, getString(R.string.diagnostic_firmware_update_not_downloaded));
        } else {
            FirmwareLibraryEntry firmwareLibraryEntry = getApplication().getFirmwareLibrary().getEntry(deviceInfo.getHwId(), false);
            String versionInfo = getString(R.string.diagnostic_firmware_update_available);
            versionInfo += "\n" + FirmwareUpdateTool.formatVersion(firmwareLibraryEntry.getAppVersion(), firmwareLibraryEntry.getOsVersion());
            viewTool.text(R.id.diagnosis_firmware_update_help_text, versionInfo);
        }

        // The buttons follow the same order as the text: none when there is nothing to do, the
        // update button when the image is on the phone, the download button otherwise. The
        // progress view is hidden in every case.
        if (!unitType.isFirmwareUpdateSupported() || !firmwareAvailable || deviceFirmwareUpToDate) {
            viewTool.gone(R.id.diagnosis_firmware_update_button);
            viewTool.gone(R.id.diagnosis_firmware_download_button);
        } else if (firmwareAvailableOnPhone) {
            viewTool.visible(R.id.diagnosis_firmware_update_button);
            viewTool.gone(R.id.diagnosis_firmware_download_button);
        } else {
            viewTool.gone(R.id.diagnosis_firmware_update_button);
            viewTool.visible(R.id.diagnosis_firmware_download_button);
            viewTool.enable(R.id.diagnosis_firmware_download_button);
        }
        viewTool.gone(R.id.diagnosis_firmware_download_progress);
    }

    /**
     * Both buttons are hidden behind the progress view until onFirmwareLibraryDownloadFinished
     * reports a matching entry.
     */
    public void firmwareDownloadButtonPressed(View view) {
        getApplication().getFirmwareLibrary().startDownload();
        viewTool.gone(R.id.diagnosis_firmware_update_button);
        viewTool.gone(R.id.diagnosis_firmware_download_button);
        viewTool.visible(R.id.diagnosis_firmware_download_progress);
    }

    @Override
    public void onFirmwareLibraryDownloadStarted(FirmwareLibrary firmwareLibrary, String serialNo) {

    }

    @Override
    public void onFirmwareLibraryDownloadFinished(FirmwareLibrary firmwareLibrary, String serialNo) {
        // The UI changes only if an entry exists for this device's hardware id and its label
        // equals the reported serial number; otherwise the progress view stays visible.
        FirmwareLibraryEntry entry = firmwareLibrary.getEntry(getDeviceInfo().getHwId(), false);
        if (entry != null && entry.getLabel().equals(serialNo)) {
            String versionInfo = getString(R.string.diagnostic_firmware_update_available);
            versionInfo += "\n" + FirmwareUpdateTool.formatVersion(entry.getAppVersion(), entry.getOsVersion());
            viewTool.text(R.id.diagnosis_firmware_update_help_text, versionInfo);
            viewTool.visible(R.id.diagnosis_firmware_update_button);
            viewTool.gone(R.id.diagnosis_firmware_download_button);
            viewTool.gone(R.id.diagnosis_firmware_download_progress);
        }
    }

    private void onFirmwareUpdateButtonPressed(View view) {
        // Opens the firmware update screen with no extras; coming back later triggers the
        // activity's reload on resume.
        Intent intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
        startActivity(intent);
    }

}
