/*
 * A non-cancelable spinner progress dialog hosted in a DialogFragment. newInstance puts the
 * message into the arguments, and onCreateDialog builds the ProgressDialog from them. The message
 * therefore survives when the framework recreates the fragment through the no-argument
 * constructor, which leaves the fields null.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TTTProgressDialog extends DialogFragment {

    final String TAG;
    final FragmentManager fragmentManager;
    final CharSequence message;

    public static TTTProgressDialog newInstance(FragmentManager fragmentManager, String TAG, CharSequence message) {
        final TTTProgressDialog mProgressDialog = new TTTProgressDialog(fragmentManager, TAG, message);
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        mProgressDialog.setArguments(args);
        return mProgressDialog;
    }

    public TTTProgressDialog() {
        this(null, null, null);
    }

    private TTTProgressDialog(FragmentManager fragmentManager, String TAG, CharSequence message) {
        this.fragmentManager = fragmentManager;
        this.TAG = TAG;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is non-cancelable both here and, through setCancelable in show, at the
        // fragment level, so back presses and outside touches do not close it.
        dialog.setCancelable(false);
        dialog.setMessage(getArguments().getCharSequence("message"));
        return dialog;
    }

    /**
     * Changes only the live dialog. The arguments keep the original message, so a recreated dialog
     * shows the text from newInstance again.
     */
    public void setText(CharSequence message) {
        final ProgressDialog dialog = (ProgressDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setCancelable(false);
    }

    public void dismiss(FragmentManager fragmentManager, String tag) {
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // commit throws IllegalStateException if the activity's state has already been saved.
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }
}
