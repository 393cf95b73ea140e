/*
 * Shows a single wizard button and reports clicks to the hosting activity. The label comes from a
 * layout attribute during onInflate or from setButtonText, and is applied once in onCreateView. If
 * neither supplies a label, the label falls back to the continue string resource. The host must
 * implement OnWizardButtonListener, because onAttach casts it, and the listener is cleared again
 * in onDetach.
 */
package com.obsatro.telematics.commons.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obsatro.business.commons.R;
import com.obsatro.business.commons.tools.ViewTool;

/**
 * Fragment that shows a single wizard text button.
 */
public class WizardButtonBarFragment extends Fragment {

    /**
     * Only read in onCreateView, so setting it later does not change a button that is already
     * shown.
     */
    private String buttonText;

    /**
     * The currently attached {@link OnWizardButtonListener}, can be null.
     */
    private OnWizardButtonListener onWizardButtonListener;

    public interface OnWizardButtonListener {
        void onWizardButtonClicked();
    }

    public void setButtonText(final String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener makes this cast throw ClassCastException at
        // attach time.
        onWizardButtonListener = (OnWizardButtonListener) activity;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Both attach overloads store the same host, so it does not matter if both are called.
        onWizardButtonListener = (OnWizardButtonListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onWizardButtonListener = null;
    }

    @Override
    public void onInflate(final Activity activity, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        final TypedArray typedArray = activity.obtainStyledAttributes(attrs, R.styleable.WizardButtonBarFragment);
        // Null when the layout does not set buttonText; that triggers the fallback label in
        // onCreateView.
        buttonText = typedArray.getString(R.styleable.WizardButtonBarFragment_buttonText);
        typedArray.recycle();
    }

    @Override
    public void onInflate(final Context context, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WizardButtonBarFragment);
        buttonText = typedArray.getString(R.styleable.WizardButtonBarFragment_buttonText);
        typedArray.recycle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The retained instance keeps buttonText across configuration changes.
        setRetainInstance(true);
        final View fragmentView = inflater.inflate(R.layout.fragment_wizard_button_bar, container, false);
        final ViewTool viewTool = new ViewTool(fragmentView);

        // The getActivity check makes sure getString is only called while the fragment is
        // attached.
        if ((buttonText == null) && (getActivity() != null)) {
            buttonText = getString(R.string.continue_button);
        }
        viewTool.text(R.id.wizard_button, buttonText);

        viewTool.onClick(R.id.wizard_button, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The listener is set only while attached, so this assumes clicks happen between
                // onAttach and onDetach.
                onWizardButtonListener.onWizardButtonClicked();
            }
        });

        return fragmentView;
    }
}
