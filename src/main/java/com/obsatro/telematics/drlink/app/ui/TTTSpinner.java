/*
 * A spinner built on AppCompatSpinner that re-reports a selection to its listener when the
 * requested position equals the current one. Both setSelection variants follow the same sequence.
 * Each compares the requested position with the current selection, lets the superclass apply it,
 * and then calls onItemSelected directly when the position was unchanged.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import org.apache.log4j.Logger;

/**
 * Spinner that also notifies its OnItemSelectedListener when setSelection is called
 * with the position that is already selected.
 *
 * @see android.widget.AdapterView.OnItemSelectedListener
 * @see android.widget.AdapterView#setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener)
 */

public class TTTSpinner extends AppCompatSpinner {

    @SuppressWarnings("unused")
    private static final Logger Log = Logger.getLogger(TTTSpinner.class);

    @SuppressWarnings("unused")
    public TTTSpinner(Context context) {
        super(context);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public TTTSpinner(Context context, int mode) {
        super(context, mode);
    }

    @SuppressWarnings("unused")
    public TTTSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public TTTSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public TTTSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @SuppressWarnings("unused")
    public TTTSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // The comparison has to happen before super.setSelection, because that call moves the
        // selection and would make every call look unchanged.
        boolean init_or_position_the_same = position == getSelectedItemPosition();

        super.setSelection(position, animate);

        // A changed position is left to the superclass's own notification, and this code does not
        // call the listener for it. The id passed is read after the superclass update, so it
        // belongs to the requested position.
        if (init_or_position_the_same && getOnItemSelectedListener() != null) {
            // this will fire even when the position is set to the same position
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        // Same logic as the two-argument variant, for callers that do not choose whether to
        // animate.
        boolean init_or_position_the_same = position == getSelectedItemPosition();

        super.setSelection(position);

        if (init_or_position_the_same && getOnItemSelectedListener() != null) {
            // this will fire even when the position is set to the same position
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
