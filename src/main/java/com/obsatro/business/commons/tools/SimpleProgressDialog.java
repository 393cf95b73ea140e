/*
 * Shows a non-cancelable spinner progress dialog. Its message is carried in the fragment arguments
 * and read from them whenever the dialog is created.
 */
package com.obsatro.business.commons.tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SimpleProgressDialog extends DialogFragment {
	public static SimpleProgressDialog newInstance(CharSequence message) {
		SimpleProgressDialog frag = new SimpleProgressDialog();
		Bundle args = new Bundle();
		args.putCharSequence("message", message);

		frag.setArguments(args);

		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setMessage(getArguments().getCharSequence("message"));

		return dialog;
	}

	/**
	 * Does nothing while no dialog exists yet.
	 */
	public void setText(CharSequence message) {
		ProgressDialog dialog = (ProgressDialog) getDialog();

		if (dialog != null) {
			dialog.setMessage(message);
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);

		// Sets the fragment-level cancelable flag that DialogFragment keeps, in addition to the
		// dialog's own setting.
		setCancelable(false);
	}

	public void dismiss(FragmentManager manager, String tag) {
		// Looks the fragment up by tag rather than using this instance, so it removes whichever
		// fragment is registered under that tag. It does nothing if there is none.
		Fragment frg = manager.findFragmentByTag(tag);

		if (frg != null) {
			FragmentTransaction ft = manager.beginTransaction();

			ft.remove(frg);
			ft.commit();
		}
	}
}
