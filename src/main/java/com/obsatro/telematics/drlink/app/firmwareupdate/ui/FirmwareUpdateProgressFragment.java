/*
 * Shows the progress of a running firmware update. newInstance stores the serial number and a
 * Serializable progress snapshot as arguments, onCreate restores them, and onCreateView inflates
 * the layout and renders the snapshot through updateProgress. The host can call updateProgress
 * again with newer snapshots. It uses vt, so it only works after onCreateView has run.
 */
package com.obsatro.telematics.drlink.app.firmwareupdate.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateProgress;
import com.obsatro.telematics.drlink.app.firmwareupdate.FirmwareUpdateProgressInfo;
import com.obsatro.telematics.installer.R;

public class FirmwareUpdateProgressFragment extends Fragment {
	private ViewTool vt;

	private static final String ARG_DEVICE_SERIAL_NO = "ARG_DEVICE_SERIAL_NO";
	private static final String ARG_PROGRESS_INFO = "ARG_PROGRESS_INFO";

	private String deviceSerialNo;
	private FirmwareUpdateProgressInfo progressInfo;

	public static FirmwareUpdateProgressFragment newInstance(String deviceSerialNo,
			FirmwareUpdateProgressInfo progressInfo) {
		FirmwareUpdateProgressFragment fragment = new FirmwareUpdateProgressFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEVICE_SERIAL_NO, deviceSerialNo);
		// Stored as Serializable, which is why onCreate casts it back to
		// FirmwareUpdateProgressInfo.
		args.putSerializable(ARG_PROGRESS_INFO, progressInfo);
		fragment.setArguments(args);
		return fragment;
	}

	public FirmwareUpdateProgressFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			deviceSerialNo = getArguments().getString(ARG_DEVICE_SERIAL_NO);
			// The cast must match the type stored by newInstance under ARG_PROGRESS_INFO.
			progressInfo = (FirmwareUpdateProgressInfo) getArguments().getSerializable(
					ARG_PROGRESS_INFO);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_firmware_update_progress, container, false);
		vt = new ViewTool(v);

		vt.text(R.id.firmware_update_progress_device_text, deviceSerialNo);

		// Initial render. progressInfo must be non-null here, because updateProgress calls getStep
		// on it.
		updateProgress(progressInfo);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Converts the step-local progress into overall progress via the current step. It shows that
	 * value as both number and circle, labels the step with its string resource, and drives the
	 * separate step bar from the raw step progress.
	 */
	public void updateProgress(FirmwareUpdateProgressInfo progressInfo) {
		FirmwareUpdateProgress step = progressInfo.getStep();

		// A null step leaves all views with their previous values.
		if (step != null) {
			// One mapped value feeds both the circle text and the circle, so the two always agree.
			int mappedStepProgress = step.mapStepProgressToMainProgress(progressInfo
					.getStepProgress());
			vt.text(R.id.firmware_update_progress_circle_text, Integer.toString(mappedStepProgress));
			vt.progress(R.id.firmware_update_progress_circle, mappedStepProgress);
			vt.text(R.id.firmware_update_progress_current_step_text, getText(step.getStringResId()));

			// A step progress of -1 hides the step bar and resets it to 0, so it shows no leftover
			// value when a later step makes it visible.
			if (progressInfo.getStepProgress() == -1) {
				vt.invisible(R.id.firmware_update_progress_current_step_progress);
				vt.progress(R.id.firmware_update_progress_current_step_progress, 0);
			} else {
				// The bar gets the unmapped step value, unlike the circle, which shows overall
				// progress.
				vt.progress(R.id.firmware_update_progress_current_step_progress,
						progressInfo.getStepProgress());
				vt.visible(R.id.firmware_update_progress_current_step_progress);
			}
		}
	}
}
