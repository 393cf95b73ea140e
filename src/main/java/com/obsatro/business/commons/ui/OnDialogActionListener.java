package com.obsatro.business.commons.ui;

/**
 * Told by a dialog fragment (e.g. ThemeableAlertDialogFragment, LicenseFragment) how it was
 * closed; implemented by its target fragment.
 */
public interface OnDialogActionListener {

    /**
     * How the dialog was closed.
     */
    enum DialogAction {
        POSITIVE, NEUTRAL, NEGATIVE, CANCELLED
    }

    /**
     * @param action      the button pressed, or CANCELLED
     * @param requestCode the request code the dialog was shown with
     * @param data        data of the dialog's custom view, may be null
     */
    void onDialogAction(DialogAction action, int requestCode, Object data);
}
