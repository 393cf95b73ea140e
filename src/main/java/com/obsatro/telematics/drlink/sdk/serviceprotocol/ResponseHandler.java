/*
 * Turns a raw reply into a typed result with its mapper and reports it to a listener, sending any
 * mapping failure, or an error passed in, to onFailure instead.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.OnResultListener;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

public class ResponseHandler<REQUEST,RESPONSE> {

    private static final Logger Log = Logger.getLogger(ResponseHandler.class);
    private final AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper;
    private final OnResultListener<RESPONSE> onResultListener;

    ResponseHandler(AbstractServiceProtocolRequestResponse<REQUEST, RESPONSE> mapper, OnResultListener<RESPONSE> onResultListener) {
        this.mapper = mapper;
        this.onResultListener = onResultListener;
    }

    public void mapResponseAndFire(byte[] response) {
        try {
            // onSuccess runs inside the try, so an exception thrown by the listener's success
            // callback also ends in onFailure.
            final RESPONSE result = mapper.mapResponseFrom(response);
            this.onResultListener.onSuccess(result);
        } catch (Exception e) {
            Log.error("Error occurred while processing response data.", e);
            this.onResultListener.onFailure(ErrorCodeRuntimeException.getErrorCodeExceptionFrom(e));
        }
    }

    public void mapResponseAndFire(ErrorCodeRuntimeException e) {
        this.onResultListener.onFailure(e);
    }

    @Override
    public String toString() {
        // Prints only the mapper, not the listener.
        return "ResponseHandler{" +
               "mapper=" + mapper +
               '}';
    }
}
