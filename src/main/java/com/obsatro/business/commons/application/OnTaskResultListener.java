package com.obsatro.business.commons.application;

import android.content.Context;

import java.io.Serializable;

/**
 * Receives the outcome of a task that was started by Intent and whose result came back as
 * broadcast (see {@link AbstractAppWidgetProvider}).
 */
public interface OnTaskResultListener {

    void onResult(Context context, Serializable result, String userQualifier);

    void onError(Context context, Enum<?> error, String userQualifier);
}
