/*
 * Stand-in for com.bluejamesbond.text.DocumentView of textjustify-android (no registry here serves it). Own code,
 * written from its callers in this project: ActivationInProgressFragment and FunctionalCheckFailedFragment find it
 * in their layouts and call setText with the info text, which it shows justified (both margins straight).
 */
package com.bluejamesbond.text;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that justifies its text, spreading the words of each full line to both edges. Android 8.0 and later
 * justify it themselves; before that the text is shown left-aligned.
 */
public class DocumentView extends TextView {

    public DocumentView(Context context) {
        super(context);
        justify();
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        justify();
    }

    private void justify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
