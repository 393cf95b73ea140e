/*
 * Shows the countdown of a running tachograph check for one device. newInstance stores the serial
 * number, remaining and maximum seconds and a running flag as arguments, and onCreate reads them.
 * onCreateView fills the layout, draws the first progress state and, when running, shows the
 * cancel button in place of the start button. updateProgress and enableCancelButton can be called
 * again later, but only after onCreateView, because both use the ViewTool created there.
 */
package com.obsatro.telematics.drlink.app.tachographcheck.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.installer.R;

public class TachographCheckRunFragment extends Fragment {

	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_REMAINING_SECONDS = "ARG_REMAINING_SECONDS";
	private static final String ARG_MAX_SECONDS = "ARG_MAX_SECONDS";
	private static final String ARG_RUNNING = "ARG_RUNNING";
	private String deviceSerialNo;
	private int remainingSeconds = 0;
	private int maxSeconds = 0;
	private boolean running = false;

	private ViewTool vt;

	public TachographCheckRunFragment() {
	}

	/**
	 * currentSeconds is stored under the remaining-seconds key, and it is later treated as time
	 * left, not time elapsed.
	 */
	public static TachographCheckRunFragment newInstance(String deviceSerialNo, boolean running, int currentSeconds, int maxSeconds) {
		TachographCheckRunFragment fragment = new TachographCheckRunFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, deviceSerialNo);
		args.putInt(ARG_REMAINING_SECONDS, currentSeconds);
		args.putInt(ARG_MAX_SECONDS, maxSeconds);
		args.putBoolean(ARG_RUNNING, running);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.deviceSerialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			this.remainingSeconds = getArguments().getInt(ARG_REMAINING_SECONDS);
			this.maxSeconds = getArguments().getInt(ARG_MAX_SECONDS);
			this.running = getArguments().getBoolean(ARG_RUNNING);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_tachograph_check_run, container,
				false);
		vt = new ViewTool(layout);

		vt.text(R.id.tachograph_check_progress_device_text, deviceSerialNo);

		// Cancel starts hidden; only a running check swaps it in for the start button.
		vt.gone(R.id.tachograph_check_progress_cancel_button);

		updateProgress(remainingSeconds, maxSeconds);

		if (running) {
			enableCancelButton();
		}
		return layout;
	}

	public void enableCancelButton() {
		vt.gone(R.id.tachograph_check_progress_start_button);
		vt.visible(R.id.tachograph_check_progress_cancel_button);
	}

	/**
	 * Formats the remaining time as mm:ss and fills the circle with the elapsed time. Example:
	 * remaining 125 and max 300 give minutes 2 and seconds 5, the text "02:05", a circle max of
	 * 300 and progress 175.
	 */
	public void updateProgress(int remaining, int max) {
		int minutes = remaining / 60;
		int seconds = remaining % 60;
		String timeText = String.format("%02d:%02d", minutes, seconds);

		vt.text(R.id.tachograph_check_progress_circle_text, timeText);
		vt.progressMax(R.id.tachograph_check_progress_circle, max);
		vt.progress(R.id.tachograph_check_progress_circle, max - remaining);
	}
}
