package com.obsatro.business.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.obsatro.business.commons.widget.FontManager;

/**
 * The values of a dialog area style (see ThemeableAlertDialogFragment), read through a styleable,
 * applied to the views of the dialog. Values the style does not set leave the views unchanged.
 * Call {@link #recycle()} when done.
 */
class ThemeableAlertDialogTypedArray {

    private final Context context;
    private final TypedArray typedArray;

    ThemeableAlertDialogTypedArray(Context context, int styleResId, int[] styleable) {
        this.context = context;
        this.typedArray = context.obtainStyledAttributes(styleResId, styleable);
    }

    /**
     * Sets the drawable or colour at the index as background of the views.
     */
    void applyBackgroundStyle(int index, View... views) {
        if (typedArray.hasValue(index)) {
            for (View view : views) {
                view.setBackground(typedArray.getDrawable(index));
            }
        }
    }

    /**
     * Applies the text appearance style at the index to the views.
     */
    void applyTextAppearance(int index, TextView... views) {
        int textAppearanceResId = typedArray.getResourceId(index, 0);
        if (textAppearanceResId != 0) {
            for (TextView view : views) {
                view.setTextAppearance(context, textAppearanceResId);
            }
        }
    }

    /**
     * Applies the font (a FontManager.FontType ordinal) at the index to the views.
     */
    void applyTextFont(int index, TextView... views) {
        if (typedArray.hasValue(index)) {
            int fontTypeOrdinal = typedArray.getInt(index, FontManager.FontType.APP_DEFAULT.ordinal());
            for (TextView view : views) {
                FontManager.getInstance().applyFont(view, fontTypeOrdinal);
            }
        }
    }

    /**
     * Applies the gravity at the index to the views.
     */
    void applyTextGravity(int index, TextView... views) {
        if (typedArray.hasValue(index)) {
            int gravity = typedArray.getInt(index, 0);
            for (TextView view : views) {
                view.setGravity(gravity);
            }
        }
    }

    void recycle() {
        typedArray.recycle();
    }
}
