/*
 * Shows the outcome of a tachograph check for one device. newInstance packs the serial number,
 * success flag, result text and hint into the fragment arguments, onCreate copies them into
 * fields, and onCreateView fills the inflated layout from those fields. Either the success
 * container or the failed container is shown, never both, and the result and hint text views are
 * hidden when their value is null.
 */
package com.obsatro.telematics.drlink.app.tachographcheck.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class TachographCheckResultFragment extends Fragment {

	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_RESULT_SUCCESS = "ARG_RESULT_SUCCESS";
	private static final String ARG_RESULT_TEXT = "ARG_RESULT_TEXT";
	private static final String ARG_RESULT_HINT = "ARG_RESULT_HINT";

	private String deviceSerialNo;
	private Boolean resultSuccess;
	private String resultText;
	private String resultHint;

	private ViewTool vt;

	public TachographCheckResultFragment() {
	}

	/**
	 * resultSuccess is unboxed by putBoolean, so it must not be null.
	 */
	public static TachographCheckResultFragment newInstance(String deviceSerialNo, Boolean resultSuccess, String resultText, String resultHint) {
		TachographCheckResultFragment fragment = new TachographCheckResultFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, deviceSerialNo);
		args.putBoolean(ARG_RESULT_SUCCESS, resultSuccess);
		args.putString(ARG_RESULT_TEXT, resultText);
		args.putString(ARG_RESULT_HINT, resultHint);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.deviceSerialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			// Read back as a primitive and autoboxed, so once arguments exist the field is false
			// or true, never null.
			this.resultSuccess = getArguments().getBoolean(ARG_RESULT_SUCCESS);
			this.resultText = getArguments().getString(ARG_RESULT_TEXT);
			this.resultHint = getArguments().getString(ARG_RESULT_HINT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_tachograph_check_result, container,
				false);
		vt = new ViewTool(layout);

		vt.text(R.id.tachograph_check_result_device_text, deviceSerialNo);

		vt.visibleIfTrueElseGone(R.id.tachograph_check_result_success_container, resultSuccess);
		// Needs the arguments from newInstance, since resultSuccess is only set in onCreate when
		// arguments exist.
		vt.visibleIfTrueElseGone(R.id.tachograph_check_result_failed_container, !resultSuccess);

		// The text is still passed to the view when it is null; only the visibility depends on it.
		vt.visibleIfTrueElseGone(R.id.tachograph_check_result_text, resultText != null);
		vt.text(R.id.tachograph_check_result_text, resultText);

		vt.visibleIfTrueElseGone(R.id.tachograph_check_result_hint_text, resultHint != null);
		vt.text(R.id.tachograph_check_result_hint_text, resultHint);

		return layout;
	}
}
