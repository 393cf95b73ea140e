/*
 * Shows the result of a completed firmware update: the device serial number and the firmware
 * version now on it. newInstance stores both strings in the argument Bundle, onCreate copies them
 * into fields, and onCreateView inflates the layout and writes them to their text views.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FirmwareUpdateFinishedFragment extends Fragment {
	private ViewTool vt;

	/**
	 * The keys link newInstance to onCreate; each stored value is read back under the same
	 * constant.
	 */
	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_DEVICE_FIRMWARE_VERSION = "ARG_DEVICE_FIRMWARE_VERSION";

	private String deviceSerialNo;
	private String deviceFirmwareVersion;

	/**
	 * Uses the arguments Bundle because it survives the framework recreating the fragment, while
	 * constructor parameters would not.
	 */
	public static FirmwareUpdateFinishedFragment newInstance(String deviceSerialNo,
			String deviceFirmwareVersion) {
		FirmwareUpdateFinishedFragment fragment = new FirmwareUpdateFinishedFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, deviceSerialNo);
		args.putString(ARG_DEVICE_FIRMWARE_VERSION, deviceFirmwareVersion);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Required public empty constructor for framework re-instantiation.
	 */
	public FirmwareUpdateFinishedFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both fields remain null.
		if (getArguments() != null) {
			deviceSerialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			deviceFirmwareVersion = getArguments().getString(ARG_DEVICE_FIRMWARE_VERSION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_firmware_update_finished, container, false);
		// vt is rebound on every onCreateView, so it tracks the latest inflated view.
		vt = new ViewTool(v);

		vt.text(R.id.firmware_update_finished_device_text, deviceSerialNo);
		vt.text(R.id.firmware_update_finished_firmware_version_text, deviceFirmwareVersion);

		return v;
	}

	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
