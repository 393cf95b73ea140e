package com.obsatro.business.commons.http;

import android.net.Uri;

import com.obsatro.business.commons.application.ErrorCodeException;

/**
 * Performs HTTP requests.
 */
public interface HttpClient {

    /**
     * Sends a GET request to the URL and hands the established connection to the callback, whose
     * result is returned.
     *
     * @throws ErrorCodeException with a {@link HttpClientErrorCode} if the request failed
     */
    <RESULT> RESULT get(Uri baseUrl, OnHttpURLConnection<RESULT> onHttpURLConnection) throws ErrorCodeException;
}
