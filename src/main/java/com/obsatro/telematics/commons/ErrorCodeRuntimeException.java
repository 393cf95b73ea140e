package com.obsatro.telematics.commons;

/**
 * Runtime exception thrown in case of business violation.
 *
 */
public class ErrorCodeRuntimeException extends RuntimeException {

    public static enum ErrorCode {
        GENERAL,
        INTERRUPTED,
        TIMEOUT
    }

    private static final long serialVersionUID = 1L;

    /**
     * Any enum can serve as the code, so callers can use their own code sets beyond ErrorCode.
     */
    private final Enum<?> errorCode;

    private final String traceId;


    public ErrorCodeRuntimeException(final Enum<?> errorCode) {
        this(null, errorCode);
    }

    /**
     * A trace ID can be included optionally such that the complete exception can be found
     * again in the logging. The exception was logged somewhere at a higher level that
     * added the trace ID. Providing the ID to the user ensures that the complete
     * exception trace can be found back with that ID.
     *
     * @param traceId
     *            id of trace at a high level.
     * @param errorCode
     *            a code representing the cause of this exception.
     */
    public ErrorCodeRuntimeException(final String traceId, final Enum<?> errorCode) {
        this.traceId = traceId;
        this.errorCode = errorCode;
    }

    public ErrorCodeRuntimeException(final Enum<?> errorCode, final String message) {
        this(errorCode, message, null);
    }

    /**
     * The constructors that take a message or cause always leave traceId null. Only the (traceId,
     * errorCode) constructor sets it.
     */
    public ErrorCodeRuntimeException(final Enum<?> errorCode, final String message, final Throwable cause) {
        super(message, cause);
        traceId = null;
        this.errorCode = errorCode;
    }

    public ErrorCodeRuntimeException(final Enum<?> errorCode,
                                     final Throwable cause) {
        this(errorCode, null, cause);
    }

    /**
     * The caller chooses the enum type. A mismatch fails with ClassCastException where the result
     * is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <ERROR_CODE extends Enum<?>> ERROR_CODE getErrorCode() {
        return (ERROR_CODE) errorCode;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Returns the same instance if it already is one. An ErrorCodeException is wrapped with its
     * code and message, and anything else becomes GENERAL with the original as cause.
     */
    public static ErrorCodeRuntimeException getErrorCodeExceptionFrom(final Exception exception) {
        final ErrorCodeRuntimeException ret;
        if (exception instanceof ErrorCodeRuntimeException) {
            ret = (ErrorCodeRuntimeException) exception;
        } else if (exception instanceof com.obsatro.business.commons.application.ErrorCodeException) {
            final com.obsatro.business.commons.application.ErrorCodeException servicesException
                    = (com.obsatro.business.commons.application.ErrorCodeException) exception;
            ret = new ErrorCodeRuntimeException(servicesException.errorCode, servicesException.getMessage(),
                    exception);
        } else {
            ret = new ErrorCodeRuntimeException(ErrorCode.GENERAL, exception);
        }
        return ret;
    }

    /**
     * Codes whose enum implements DisplayableText supply their own string resource; all others get
     * defaultResId.
     */
    public int getErrorCodeMessageResId(final int defaultResId) {
        return errorCode instanceof DisplayableText
                ? ((DisplayableText) errorCode).getStringResId()
                : defaultResId;
    }

    @Override
    public String toString() {
        final String localizedMessage = getLocalizedMessage();
        final String className = getClass().getName();
        // For example, with no message a subclass prints its own class name followed by "
        // [TIMEOUT]".
        if (localizedMessage == null) {
            return className + " [" + errorCode + "]";
        } else {
            return className + " [" + errorCode + "] " + localizedMessage;
        }
    }
}
