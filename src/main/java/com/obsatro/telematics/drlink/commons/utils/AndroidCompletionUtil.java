/*
 * Wraps a consumer so that each value it receives is passed on later on the Android main thread,
 * by posting the call to a handler bound to the main looper.
 */
package com.obsatro.telematics.drlink.commons.utils;

import android.os.Handler;
import android.os.Looper;

import java9.util.function.Consumer;

public final class AndroidCompletionUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AndroidCompletionUtil() {}

    public static <T> Consumer<T> onMain(Consumer<T> consumer) {
        return t -> MAIN_HANDLER.post(() -> consumer.accept(t));
    }
}
