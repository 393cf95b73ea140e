/*
 * Shows the details of a failed firmware update. newInstance packs the device serial number, error
 * message and hint into the fragment's argument Bundle, onCreate reads them back into fields, and
 * onCreateView inflates the layout and hands each value to its text view through ViewTool. If no
 * arguments are set, the fields stay null and those nulls are what get passed on.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class FirmwareUpdateFailedFragment extends Fragment {
	private ViewTool vt;

	/**
	 * Bundle keys shared by newInstance and onCreate; both sides must use the same constant or the
	 * value is lost in the round trip.
	 */
	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_ERROR_MESSAGE = "ARG_ERROR_MESSAGE";
	private static final String ARG_ERROR_HINT = "ARG_ERROR_HINT";

	private String deviceSerialNo;
	private String errorMessage;
	private CharSequence errorHint;

	/**
	 * Values go through the arguments Bundle rather than constructor parameters, because the
	 * framework recreates fragments through the empty constructor and restores only that Bundle.
	 */
	public static FirmwareUpdateFailedFragment newInstance(String deviceSerialNo,
			String errorMessage, CharSequence errorHint) {
		FirmwareUpdateFailedFragment fragment = new FirmwareUpdateFailedFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, deviceSerialNo);
		args.putString(ARG_ERROR_MESSAGE, errorMessage);
		args.putCharSequence(ARG_ERROR_HINT, errorHint);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework needs this public no-argument constructor to recreate the fragment.
	 */
	public FirmwareUpdateFailedFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment created without newInstance has no arguments, so the three fields stay null.
		if (getArguments() != null) {
			deviceSerialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			errorMessage = getArguments().getString(ARG_ERROR_MESSAGE);
			errorHint = getArguments().getCharSequence(ARG_ERROR_HINT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_firmware_update_failed, container, false);
		// A new helper is bound to each inflated view, so vt always refers to the current layout.
		vt = new ViewTool(v);

		vt.text(R.id.firmware_update_failed_device_text, deviceSerialNo);
		vt.text(R.id.firmware_update_failed_error_text, errorMessage);
		vt.text(R.id.firmware_update_failed_hint_text, errorHint);

		return v;
	}
}
