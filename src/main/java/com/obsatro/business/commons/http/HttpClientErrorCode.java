package com.obsatro.business.commons.http;

/**
 * Error codes of the {@link HttpClient}.
 */
public enum HttpClientErrorCode {
    /**
     * Any other failure, not retried.
     */
    GENERAL,
    /**
     * The server answered with a status code other than 200.
     */
    HTTP_ERROR,
    /**
     * The response was no valid HTTP (status code -1).
     */
    WEIRD_HTTP_ERROR,
    TIMEOUT,
    SERVER_NOT_AVAILABLE
}
