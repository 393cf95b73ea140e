/*
 * Performs HTTP GET requests and makes up to three attempts in all. The logged URL has any
 * configured password pattern masked, while the real URL is used to connect. Each attempt goes
 * through a proxy only when both host and port are configured, applies the configured timeouts and
 * hands a 200 connection to the caller's callback, whose return value is the result. A -1 response
 * code, a socket timeout or another IOException starts a new attempt right away. Other status
 * codes and unexpected exceptions end the call at once.
 */
package com.obsatro.business.commons.http;

import android.net.Uri;
import android.util.Log;

import com.obsatro.business.commons.application.ErrorCodeException;
import com.obsatro.business.commons.tools.QuietClose;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The simple implementation of the {@link HttpClient}.
 * <p>
 * It performs some retry handling.
 */
public class SimpleHttpClient
        implements HttpClient {

    private final static String LOG_TAG = SimpleHttpClient.class.getName();

    /**
     * Counts attempts, not retries: failures take attempt_no from 0 to 1 to 2, and the third
     * failure reaches 3 and throws.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private final HttpClientConfig httpClientConfig;

    public SimpleHttpClient(HttpClientConfig httpClientConfig) {
        this.httpClientConfig = httpClientConfig;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <RESULT> RESULT get(Uri baseUrl, OnHttpURLConnection<RESULT> onHttpURLConnection)
            throws ErrorCodeException {
        boolean repeat = true;
        RESULT result = null;
        int attempt_no = 0;

        // Taken once, so each closeAll logs the time since the first attempt rather than since the
        // current one.
        long startTime = System.currentTimeMillis();
        String url = baseUrl.toString();

        //logging not to display login and password:
        Log.i(LOG_TAG, "http client starts GET for: ");
        String loggedUrl;
        // The pattern is a regular expression for replaceAll; without a configured replacement
        // each match becomes "pass=xxxx&".
        if (httpClientConfig.getPasswordPattern() != null) {
            String replacement;
            if (httpClientConfig.getPasswordPatternReplacement() == null) {
                // default replacement:
                replacement = "pass=xxxx&";
            } else {
                replacement = httpClientConfig.getPasswordPatternReplacement();
            }
            loggedUrl = url.replaceAll(httpClientConfig.getPasswordPattern(), replacement);
        } else {
            loggedUrl = url;
        }
        Log.i(LOG_TAG, loggedUrl);

        while (repeat) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url_ = new URL(url);
                String proxyHost = httpClientConfig.getProxyHost();
                Integer proxyPort = httpClientConfig.getProxyPort();

                // With only one of host or port set, the connection is opened directly.
                if (proxyHost != null && proxyPort != null) {
                    Log.i(LOG_TAG, "http request goes through proxy '" + proxyHost + ":" + proxyPort + "'...");
                    httpURLConnection = (HttpURLConnection) url_.openConnection(
                            new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
                } else {
                    httpURLConnection = (HttpURLConnection) url_.openConnection();
                }

                // Timeouts are set before getResponseCode, because that call is what connects and
                // reads the response.
                httpURLConnection.setReadTimeout(httpClientConfig.getReadTimeout());
                httpURLConnection.setConnectTimeout(httpClientConfig.getConnectionTimeout());

                int response_code = httpURLConnection.getResponseCode();
                if (response_code == HttpURLConnection.HTTP_OK) {
                    result = onHttpURLConnection.onHttpConnectionEstablished(httpURLConnection);
                    repeat = false;
                } else if (response_code == -1) {
                    throw new ErrorCodeException(HttpClientErrorCode.WEIRD_HTTP_ERROR,
                            "http client got the WEIRD HTTP response code " + response_code +
                                    ", response message = '" + httpURLConnection.getResponseMessage() + "'"
                    );
                } else {
                    throw new ErrorCodeException(HttpClientErrorCode.HTTP_ERROR,
                            "http client got the HTTP response code " + response_code +
                                    ", response message = '" + httpURLConnection.getResponseMessage() + "'"
                    );
                }

            } catch (ErrorCodeException ece) {
                // Only WEIRD_HTTP_ERROR goes on to another attempt; HTTP_ERROR and any
                // ErrorCodeException thrown by the callback propagate unchanged.
                if (ece.errorCode != HttpClientErrorCode.WEIRD_HTTP_ERROR) {
                    throw ece;
                } else {
                    attempt_no = handleException(attempt_no, ece, HttpClientErrorCode.WEIRD_HTTP_ERROR);
                }
            } catch (SocketTimeoutException e) {

                // Caught before IOException because SocketTimeoutException is a subclass of it, so
                // timeouts are reported as TIMEOUT.
                attempt_no = handleException(attempt_no, e, HttpClientErrorCode.TIMEOUT);

            } catch (IOException e) {

                attempt_no = handleException(attempt_no, e, HttpClientErrorCode.SERVER_NOT_AVAILABLE);

            } catch (Exception e) {

                Log.e(LOG_TAG, e.getMessage(), e);
                // Anything else, such as a malformed URL or a runtime error in the callback, is
                // wrapped as GENERAL without a retry.
                throw new ErrorCodeException(HttpClientErrorCode.GENERAL, e.getMessage(), e);

            } finally {
                // Runs after every attempt, including the successful one, so the callback must
                // finish reading before it returns.
                closeAll(httpURLConnection, startTime, loggedUrl);
            }

        }

        return result;
    }

    private int handleException(int attempt_no, Exception e, Enum<?> errorCode)
            throws ErrorCodeException {

        // The number is logged before the increment, so attempts appear here as #0, #1 and #2.
        Log.e(LOG_TAG, "http request failed, attempt #" + attempt_no + " failed, msg = " + e.getMessage(), e);

        attempt_no++;
        if (attempt_no >= MAX_RETRY_COUNT) {
            throw new ErrorCodeException(errorCode, e.getMessage(), e);
        }

        return attempt_no;
    }

    protected void closeAll(
            HttpURLConnection httpURLConnection,
            long startTime, String url) {
        QuietClose.silently(httpURLConnection);
        Log.i(LOG_TAG, "http client returns in "
                + (System.currentTimeMillis() - startTime)
                + " ms from GET for: " + url
        );
    }

}
