/*
 * Shows the error carried by an ErrorCodeRuntimeException as a fragment added to a container and
 * to the back stack, with the action bar hidden while it is attached. The static show methods pack
 * the exception and an optional OK button text resource into the arguments. onCreateView reads
 * them back to fill in the message, the button label and the context info. Pressing OK notifies
 * the hosting activity if it implements OnErrorOkButtonListener, then pops the back stack. That
 * removes the fragment and, through onDetach, restores the action bar if it had been showing.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsatro.business.commons.tools.ViewTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.commons.utils.ErrorFragmentUtil;
import com.obsatro.telematics.installer.R;

public class ErrorFragment extends Fragment {

    public interface OnErrorOkButtonListener {
        void onErrorOkButton(ErrorCodeRuntimeException e);
    }

    public static final String TAG = "com.obsatro.telematics.drlink.app.uiErrorFragment";

    public static final String EXCEPTION_KEY = "failure";

    public static final String ERROR_OK_BUTTON_TEXT_RES_ID = "errorOkButtonTextResId";

    private boolean didShowSupportActionBar = false;

    private OnErrorOkButtonListener onErrorOkButtonListener;

    public static void show(Enum<?> errorCode, FragmentManager manager, int containerResId) {
        // -1 marks that the layout's own OK button text is kept.
        show(new ErrorCodeRuntimeException(errorCode), manager, containerResId, -1);
    }

    public static void show(ErrorCodeRuntimeException e, FragmentManager manager,
                            int containerResId) {
        show(e, manager, containerResId, -1);
    }

    public static void show(ErrorCodeRuntimeException e, FragmentManager manager,
                            int containerResId, int okButtonTextResId) {
        // Only one error fragment can be present at a time: while one with TAG exists, further
        // calls are dropped together with their exception.
        if (manager.findFragmentByTag(TAG) == null) {
            Fragment fragment = new ErrorFragment();
            Bundle args = new Bundle();
            args.putSerializable(EXCEPTION_KEY, e);
            args.putInt(ERROR_OK_BUTTON_TEXT_RES_ID, okButtonTextResId);
            fragment.setArguments(args);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerResId, fragment, TAG).addToBackStack(null);
            // commitAllowingStateLoss lets an error be shown even after the activity has saved its
            // state. In that case the transaction is not part of the saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnErrorOkButtonListener) {
            onErrorOkButtonListener = (OnErrorOkButtonListener) activity;
        }

        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                // Remembered so that onDetach shows the action bar again only if it was visible
                // before.
                didShowSupportActionBar = actionBar.isShowing();
                actionBar.hide();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onErrorOkButtonListener = null;
        if (didShowSupportActionBar && getActivity() != null && getActivity() instanceof
                AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        ViewTool vt = new ViewTool(view);
        final ErrorCodeRuntimeException e = (ErrorCodeRuntimeException) getArguments().getSerializable(EXCEPTION_KEY);
        vt.onClick(R.id.error_ok_button, clicked -> {
            if(onErrorOkButtonListener != null) {
                onErrorOkButtonListener.onErrorOkButton(e);
            }
            // This pop removes the fragment because show added it with addToBackStack.
            getFragmentManager().popBackStackImmediate();
        });
        // isAdded guards getString, which needs the fragment to be attached to a context.
        if (isAdded()) {
            int okButtonTextResId = getArguments().getInt(ERROR_OK_BUTTON_TEXT_RES_ID);
            vt.text(R.id.error_text, getString(e.getErrorCodeMessageResId(R.string.general_error)));
            if(okButtonTextResId != -1) {
                vt.text(R.id.error_ok_button, getString(okButtonTextResId));
            }
            vt.text(R.id.error_context_info, ErrorFragmentUtil.contextInfo(e, getActivity()));
        }
        return view;
    }
}
