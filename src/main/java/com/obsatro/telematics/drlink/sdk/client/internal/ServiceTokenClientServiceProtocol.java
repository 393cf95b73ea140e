/*
 * Sends a service token over the service protocol. The PIN is turned into text and given, together
 * with a mapper instance, to the inherited sendSync, which returns the typed status. The mapper is
 * created once with the object and reused for every call.
 */
package com.obsatro.telematics.drlink.sdk.client.internal;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.SetServiceTokenServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

public class ServiceTokenClientServiceProtocol extends AbstractClientServiceProtocol implements ServiceTokenClient {

    private static final Logger Log = Logger.getLogger(ServiceTokenClientServiceProtocol.class);

    private final SetServiceTokenServiceProtocolRequestResponse setServiceTokenProtocolMapper = new SetServiceTokenServiceProtocolRequestResponse();


    public ServiceTokenClientServiceProtocol(LinkTransceiver transceiver, RequestResponseJournal journal) {
        super(transceiver, journal);
    }

    @Override
    public ServiceTokenStatus sendServiceToken(int servicePinNumber) throws ErrorCodeRuntimeException {
        Log.info("Sending Service token...");
        // String.valueOf gives the plain decimal form, so 42 becomes "42" and a negative PIN keeps
        // its leading minus sign.
        return sendSync(setServiceTokenProtocolMapper, String.valueOf(servicePinNumber));
    }
}
