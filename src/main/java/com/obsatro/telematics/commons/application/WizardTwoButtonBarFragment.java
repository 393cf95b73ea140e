/*
 * Shows a left and a right wizard button with configurable labels and colours and sends their
 * clicks to the host's OnWizardTwoButtonListener. Labels and colours come from layout attributes
 * in onInflate or from the setters, and onCreateView applies them and creates the ViewTool. The
 * enable and show methods act on the view through that ViewTool, so they may only be called after
 * onCreateView. Disabling a button greys its text, and enabling it restores the stored colour.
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
 * Fragment that shows two wizard text buttons, left and right.
 */
public class WizardTwoButtonBarFragment extends Fragment {

    private String buttonLeftText;
    private String buttonRightText;

    /**
     * 0 means "not set" to onCreateView, which replaces it with the green colour resource. A real
     * colour value of 0, transparent black, is therefore treated as unset as well.
     */
    private int buttonColorLeft;
    private int buttonColorRight;

    /**
     * The currently attached {@link OnWizardTwoButtonListener}, can be null.
     */
    private OnWizardTwoButtonListener onWizardButtonListener;

    /**
     * The current {@link ViewTool}
     */
    private ViewTool viewTool;

    public interface OnWizardTwoButtonListener {
        void onWizardButtonRightClicked();
        void onWizardButtonLeftClicked();
    }

    /**
     * Like the right setter, this only takes effect if it is called before onCreateView.
     */
    public void setButtonTextLeft(final String buttonLeftText) {
        this.buttonLeftText = buttonLeftText;
    }

    public void setButtonTextRight(final String buttonRightText) {
        this.buttonRightText = buttonRightText;
    }

    /**
     * The disabled look uses a fixed bright grey; enabling again restores buttonColorLeft,
     * whatever the button's colour was before.
     */
    public void enableButtonLeft(final boolean enabled) {
        if (enabled) {
            viewTool.enable(R.id.wizard_button_left);
            viewTool.textColor(R.id.wizard_button_left, buttonColorLeft);
        } else {
            viewTool.disable(R.id.wizard_button_left);
            viewTool.textColor(R.id.wizard_button_left, getResources().getColor(R.color.tomtom_greyBright));
        }

    }

    public void enableButtonRight(final boolean enabled) {
        if (enabled) {
            viewTool.enable(R.id.wizard_button_right);
            viewTool.textColor(R.id.wizard_button_right, buttonColorRight);
        } else {
            viewTool.disable(R.id.wizard_button_right);
            viewTool.textColor(R.id.wizard_button_right, getResources().getColor(R.color.tomtom_greyBright));
        }
    }

    /**
     * Hidden buttons are set to GONE, not INVISIBLE, so they take up no space in the bar.
     */
    public void showButtonLeft(final boolean isVisible) {
        viewTool.visibleIfTrueElseGone(R.id.wizard_button_left, isVisible);
    }

    public void showButtonRight(final boolean isVisible) {
        viewTool.visibleIfTrueElseGone(R.id.wizard_button_right, isVisible);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement OnWizardTwoButtonListener.
        onWizardButtonListener = (OnWizardTwoButtonListener) activity;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        onWizardButtonListener = (OnWizardTwoButtonListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onWizardButtonListener = null;
    }

    @Override
    public void onInflate(final Activity activity, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        // This overload always overwrites both labels, so an attribute missing from the layout
        // resets a label set earlier to null.
        final TypedArray typedArray = activity.obtainStyledAttributes(attrs, R.styleable.WizardTwoButtonBarFragment);
        buttonLeftText = typedArray.getString(R.styleable.WizardTwoButtonBarFragment_buttonTextLeft);
        buttonRightText = typedArray.getString(R.styleable.WizardTwoButtonBarFragment_buttonTextRight);
        buttonColorLeft = typedArray.getColor(R.styleable.WizardTwoButtonBarFragment_buttonColorLeft, getResources()
                .getColor(R.color.tomtom_green));
        buttonColorRight = typedArray.getColor(R.styleable.WizardTwoButtonBarFragment_buttonColorRight, getResources()
                .getColor(R.color.tomtom_green));
        typedArray.recycle();
    }

    @Override
    public void onInflate(final Context context, final AttributeSet attrs, final Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WizardTwoButtonBarFragment);
        // Both labels are only read when the left label attribute is present. A layout that sets
        // only the right label keeps the current texts, so the right button shows the continue
        // fallback unless a setter gave it a label.
        if(typedArray.getString(R.styleable.WizardTwoButtonBarFragment_buttonTextLeft) != null) {
            buttonLeftText = typedArray.getString(R.styleable.WizardTwoButtonBarFragment_buttonTextLeft);
            buttonRightText = typedArray.getString(R.styleable.WizardTwoButtonBarFragment_buttonTextRight);
        }
        // Both colours default to the green resource when the attribute is missing, even though
        // onCreateView also handles 0.
        buttonColorLeft = typedArray.getColor(R.styleable.WizardTwoButtonBarFragment_buttonColorLeft, getResources()
                .getColor(R.color.tomtom_green));
        buttonColorRight = typedArray.getColor(R.styleable.WizardTwoButtonBarFragment_buttonColorRight, getResources()
                .getColor(R.color.tomtom_green));
        typedArray.recycle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // This covers fragments that were never inflated from a layout, whose colour fields are
        // still 0.
        if (buttonColorLeft == 0) {
            buttonColorLeft = getResources().getColor(R.color.tomtom_green);
        }
        if (buttonColorRight == 0) {
            buttonColorRight = getResources().getColor(R.color.tomtom_green);
        }
        setRetainInstance(true);
        final View fragmentView = inflater.inflate(R.layout.fragment_wizard_two_button_bar, container, false);
        viewTool = new ViewTool(fragmentView);

        // Only the right button gets a fallback label; a left label that is still null is passed
        // to the view as it is.
        if ((buttonRightText == null) && (getActivity() != null)) {
            buttonRightText = getString(R.string.continue_button);
        }
        viewTool.textColor(R.id.wizard_button_right, buttonColorRight);
        viewTool.text(R.id.wizard_button_right, buttonRightText);
        viewTool.onClick(R.id.wizard_button_right, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Assumes the fragment is attached; the listener is null after onDetach.
                onWizardButtonListener.onWizardButtonRightClicked();
            }
        });


        viewTool.text(R.id.wizard_button_left, buttonLeftText);
        viewTool.textColor(R.id.wizard_button_left, buttonColorLeft);
        viewTool.onClick(R.id.wizard_button_left, new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onWizardButtonListener.onWizardButtonLeftClicked();
            }
        });

        return fragmentView;
    }
}
