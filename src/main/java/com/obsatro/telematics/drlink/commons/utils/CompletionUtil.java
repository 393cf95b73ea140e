/*
 * Turns a failure from a java9 completion stage into an ErrorCodeRuntimeException by peeling off
 * one CompletionException layer. The second unwrap builds an exceptionally-style handler that
 * passes the exception to a consumer and yields null.
 */
package com.obsatro.telematics.drlink.commons.utils;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;

import java9.util.concurrent.CompletionException;
import java9.util.function.Consumer;
import java9.util.function.Function;

public final class CompletionUtil {
    private CompletionUtil() {}

    public static ErrorCodeRuntimeException unwrap(Throwable throwable) {
        Throwable finalThrowable = throwable;

        if (throwable instanceof CompletionException && throwable.getCause() != null) {
            finalThrowable = throwable.getCause();
        }

        // Any other throwable is rejected with IllegalArgumentException, with the original as its
        // cause. This includes a CompletionException that has no cause.
        if (!(finalThrowable instanceof ErrorCodeRuntimeException)) {
            throw new IllegalArgumentException("Throwable should be " + CompletionException.class, throwable);
        }

        return (ErrorCodeRuntimeException) finalThrowable;
    }

    public static <T> Function<Throwable, T> unwrap(Consumer<ErrorCodeRuntimeException> consumer) {
        return t -> {
            consumer.accept(unwrap(t));
            return null;
        };
    }
}
