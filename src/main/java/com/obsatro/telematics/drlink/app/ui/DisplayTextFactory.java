/*
 * Turns a model value into a display string, with a Context passed in for any resource lookup.
 */
package com.obsatro.telematics.drlink.app.ui;

import android.content.Context;

public interface DisplayTextFactory<T> {
    String convert(Context context, T model);
}
