/*
 * Maps one LINK OS event to a listener-registration request. The event fixes which response
 * signature is expected, supplies the request bytes, and is returned unchanged as the decoded
 * response.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class LinkOsEventServiceProtocolRequestResponse extends
        AbstractServiceProtocolRequestResponse<Void, LinkOsEvent> {

    private final LinkOsEvent event;

    public LinkOsEventServiceProtocolRequestResponse(final LinkOsEvent event) {
        // getResponse is static because it must run inside the super call, before any field is
        // set; an unmatched event throws here, so the object is never built.
        super(MessageSignature.Request.REGISTER_EVENT_LISTENER, getResponse(event));
        this.event = event;
    }

    private static MessageSignature.Response getResponse(final LinkOsEvent event) {
        switch (event) {
            case EVT_OS_IGT_ON:
                return MessageSignature.Response.IGNITION_ON_EVENT;
            case EVT_OS_IGT_OFF:
                return MessageSignature.Response.IGNITION_OFF_EVENT;
            case EVT_OS_PWR_CHG:
                return MessageSignature.Response.POWER_CHANGED_EVENT;
            case EVT_OS_PWR_OFF_TEMP:
                return MessageSignature.Response.POWER_OFF_TEMP_EVENT;
            default:
                throw new IllegalArgumentException("Unknown LINK OS event: " + event);
        }
    }

    @Override
    protected byte[] mapRequestParameter(final Void requestParameter) {
        return event.getSignature();
    }

    @Override
    public LinkOsEvent mapResponseFrom(final byte[] response) {
        // The response payload is ignored; the result is the event given at construction.
        return event;
    }
}
