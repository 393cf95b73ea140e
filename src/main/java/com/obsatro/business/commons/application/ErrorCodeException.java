/*
 * Checked exception that carries an enum error code, set once alongside the message and an
 * optional cause.
 */
package com.obsatro.business.commons.application;

/**
 * Checked exception that carries an error code telling the cause.
 */
public class ErrorCodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public final Enum<?> errorCode;

    public ErrorCodeException(Enum<?> errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(Enum<?> errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Produces, for example, "com.example.ErrorCodeException [TIMEOUT] msg". A subclass shows
        // its own name, and a null code prints as null.
        return getClass().getName() + " [" + errorCode + "] " + getLocalizedMessage();
    }
}
