/*
 * Spinner that records whether its dropdown was opened and reports open and close events to an
 * optional listener.
 */
package com.obsatro.telematics.drlink.app.accessories;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {
	
	private OnSpinnerEventsListener onSpinnerEventsListener;
    /**
     * Set by performClick and cleared only by performClosedEvent.
     */
    private boolean openInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public boolean performClick() {
        // register that the Spinner was opened
        openInitiated = true;
        // The listener is optional; setting it to null stops both notifications.
        if(onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerOpened();
        }
        // The flag is set and the listener notified before the superclass handles the click.
        return super.performClick();
    }

    public void setSpinnerEventsListener(
            OnSpinnerEventsListener onSpinnerEventsListener) {
        this.onSpinnerEventsListener = onSpinnerEventsListener;
    }

    /**
     * Nothing in this class calls this method, so the owner must call it when the dropdown closes;
     * otherwise hasBeenOpened keeps returning true.
     */
    public void performClosedEvent() {
        openInitiated = false;
        if(onSpinnerEventsListener != null) {
            onSpinnerEventsListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return openInitiated;
    }

    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();

    }
}
