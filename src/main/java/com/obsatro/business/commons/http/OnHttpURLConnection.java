package com.obsatro.business.commons.http;

import java.net.HttpURLConnection;

/**
 * Reads the response of an established HTTP connection.
 *
 * @param <RESULT> the type of the result read from the response
 */
public interface OnHttpURLConnection<RESULT> {

    RESULT onHttpConnectionEstablished(HttpURLConnection httpURLConnection) throws Exception;
}
