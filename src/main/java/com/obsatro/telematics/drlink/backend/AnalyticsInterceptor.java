/*
 * Measures and reports backend calls to an AnalyticsTracker from inside the OkHttp chain. Requests
 * carry an "analyticsName" header, which the @Headers annotations on the Retrofit client
 * interfaces set. intercept reads that header and strips it from the request it sends on. When
 * tracking is enabled, it records either a success with its duration or a failure with the status
 * code and, where readable, the error body. The private helpers share one failure format: the name
 * followed by a bracketed message.
 */
package com.obsatro.telematics.drlink.backend;

import com.obsatro.business.commons.tools.StringUtils;
import com.obsatro.telematics.drlink.commons.analytics.AnalyticsTracker;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class AnalyticsInterceptor implements Interceptor {
    private AnalyticsTracker analyticsTracker;
    
    public AnalyticsInterceptor(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }
    
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String analyticsName = request.header("analyticsName");
        // The header is removed on every path, tracked or not, so it never reaches the server.
        final Request actualRequest = request.newBuilder().removeHeader("analyticsName").build();
        
        final okhttp3.Response response;
        if (analyticsTracker.isEnabled() && (analyticsName != null)) { // track time
            try {
    	        final long timeStart = System.currentTimeMillis();
    	        response = chain.proceed(actualRequest);
    	        // The duration only runs until proceed returns, which in OkHttp is when the
    	        // response headers arrive; reading the body is not counted.
    	        final long duration = System.currentTimeMillis() - timeStart;
    	        if (response.isSuccessful()) {
    	            analyticsTracker.record(AnalyticsTracker.Category.RestBackendAction, AnalyticsTracker.Action.Finished, analyticsName, duration);
    	            analyticsTracker.recordTiming(AnalyticsTracker.Category.RestBackendAction, analyticsName, duration);
    	        } else {
    	            try {
    	                recordErrorBody(analyticsName, response);
    	            } catch (IOException bodyEx) {
    	                // If the error body cannot be read, the failure is still recorded with
    	                // just the status code, e.g. "404", and the response is returned as usual.
    	                recordFailure(analyticsName, "" + response.code());
    	            }
    	        }
            } catch (IOException ex) {
                recordException(analyticsName, ex);
                // Network failures are recorded first and then rethrown, so callers still see the
                // original exception.
                throw ex;
            }
        } else {
            response = chain.proceed(actualRequest);
        }
        return response;
    }

    private void recordException(String analyticsName, IOException ex) {
        recordFailure(analyticsName, StringUtils.concat(", ", true, ex.getClass().getSimpleName(), ex.getMessage()));
    }
    
    private void recordErrorBody(String analyticsName, okhttp3.Response response) throws IOException {
        String body = extractBody(response.body());
        recordFailure(analyticsName, StringUtils.concat(", ", true, "" + response.code(), body));
    }

    private void recordFailure(String analyticsName, String message) {
        analyticsTracker.record(AnalyticsTracker.Category.RestBackendAction, AnalyticsTracker.Action.Failed, analyticsName + " [" + message + "]");
    }

    private String extractBody(ResponseBody body) throws IOException {
        final String content;
        if (body != null) {
            MediaType contentType = body.contentType();
            Charset charset = contentType == null ? null : contentType.charset(null);
            if (charset != null) {
                BufferedSource source = body.source();
                // The whole body is buffered and then read from a clone, which leaves the source's
                // buffer unconsumed so the caller can still read the error body. Without a
                // declared charset the body is skipped and reported as empty.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                content = buffer.clone().readString(charset);
            } else {
                content = "";
            }
        } else {
            content = "";
        }
        return content;
    }
}
