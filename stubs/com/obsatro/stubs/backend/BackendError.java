// Stand-in for the installer backend and its OAuth server: an error answer in the form DrLinkRestErrorHandler reads.
package com.obsatro.stubs.backend;

/**
 * Thrown by a handler of the backend stand-in; answered with the status and a JSON body holding
 * {@code errorCode} and {@code traceId} (or, from the auth server, {@code error} and {@code error_description}).
 */
public final class BackendError extends RuntimeException {

    public final int status;
    public final int errorCode;
    public final String oauthError;
    public final String errorDescription;

    private BackendError(int status, int errorCode, String oauthError, String errorDescription) {
        super(errorDescription != null ? errorDescription : "errorCode " + errorCode);
        this.status = status;
        this.errorCode = errorCode;
        this.oauthError = oauthError;
        this.errorDescription = errorDescription;
    }

    /** An installer backend error with the given errorCode (see DrLinkRestErrorHandler). */
    public static BackendError code(int status, int errorCode) {
        return new BackendError(status, errorCode, null, null);
    }

    /** An OAuth error of the auth server, e.g. ("invalid_grant", "Bad credentials"). */
    public static BackendError oauth(int status, String error, String description) {
        return new BackendError(status, 0, error, description);
    }
}
