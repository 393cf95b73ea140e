/*
 * Builds an unregister-event-listener request whose body is just the signature bytes of the one
 * event the caller passes; a null event throws NullPointerException in mapRequestParameter.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

/**
 * Map unregister all events to service protocol.
 */

public class UnregisterAllEventsServiceProtocolRequest extends AbstractServiceProtocolRequest<LinkOsEvent> {

    public UnregisterAllEventsServiceProtocolRequest() {
        super(MessageSignature.Request.UNREGISTER_EVENT_LISTENER);
    }

    @Override
    protected byte[] mapRequestParameter(LinkOsEvent linkOsEvent) {
        return linkOsEvent.getSignature();
    }
}
