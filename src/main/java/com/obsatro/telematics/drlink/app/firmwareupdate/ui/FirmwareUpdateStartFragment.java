/*
 * Shows the start of a firmware update for a device and the firmware version available to it.
 * newInstance puts the serial number and version into the argument Bundle, onCreate copies them
 * into fields, and onCreateView inflates the layout and fills the two text views.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FirmwareUpdateStartFragment extends Fragment {
	private ViewTool vt;

	/**
	 * Bundle keys used by both newInstance and onCreate to store and read the same values.
	 */
	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_AVAILABLE_FIRMWARE_VERSION = "ARG_AVAILABLE_FIRMWARE_VERSION";

	private String serialNo;
	private String availableFirmwareVersion;

	/**
	 * Arguments are set on the Bundle so the values survive recreation, which always goes through
	 * the empty constructor.
	 */
	public static FirmwareUpdateStartFragment newInstance(String serialNo,
			String availableFirmwareVersion) {
		FirmwareUpdateStartFragment fragment = new FirmwareUpdateStartFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, serialNo);
		args.putString(ARG_AVAILABLE_FIRMWARE_VERSION, availableFirmwareVersion);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Public empty constructor the framework uses when it recreates the fragment.
	 */
	public FirmwareUpdateStartFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments were set, serialNo and availableFirmwareVersion stay null and are
		// displayed as such.
		if (getArguments() != null) {
			serialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			availableFirmwareVersion = getArguments().getString(ARG_AVAILABLE_FIRMWARE_VERSION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_firmware_update_start, container, false);
		// The helper is bound to the freshly inflated view before any text is written to it.
		vt = new ViewTool(v);

		vt.text(R.id.firmware_update_start_device_text, serialNo);
		vt.text(R.id.firmware_update_start_available_firmware_version_text,
				availableFirmwareVersion);

		return v;
	}

}
