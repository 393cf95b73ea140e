package com.obsatro.business.commons.tools;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Reads values of the current theme and resource ids.
 */
public final class Theme {

    private Theme() {
    }

    /**
     * @return true unless the id is 0, which stands for "not set"
     */
    public static boolean isValidResId(int resId) {
        return resId != 0;
    }

    /**
     * @return the resource id the theme attribute refers to, or 0 if the theme lacks it
     */
    public static int getResourceId(Context context, int attrResId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, typedValue, true)) {
            return typedValue.resourceId;
        }
        return 0;
    }

    /**
     * @return the dimension of the theme attribute in pixels, or the default value if the theme
     * lacks it
     */
    public static int getDimensionPixelSize(Context context, int attrResId, int defaultValue) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrResId});
        try {
            return typedArray.getDimensionPixelSize(0, defaultValue);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * @param name type and name of a framework resource, e.g. "id/topPanel"
     * @return the id of the framework resource, or 0 if there is none of that name
     */
    public static int getAndroidResId(Resources resources, String name) {
        return resources.getIdentifier("android:" + name, null, null);
    }
}
