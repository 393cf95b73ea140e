/*
 * Maps the input info reply. Byte 4 equal to 1 means ignition on, and bits 0 and 1 of byte 3 give
 * the states of inputs 1 and 2.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.InputInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;

public class InputInfoServiceProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, InputInfo> {

    private static final int IGNITION_BYTE_INDEX = 4;
    private static final int INPUT_BYTE_INDEX = 3;

    public InputInfoServiceProtocolRequestResponse() {
        super(MessageSignature.Request.INPUT_INFO, MessageSignature.Response.INPUT_INFO);
    }

    @Override
    public InputInfo mapResponseFrom(final byte[] responsePayLoad) {
        boolean isIgnitionOn = responsePayLoad[IGNITION_BYTE_INDEX] == 1;
        // For example, byte 3 = 0x03 sets both inputs, 0x02 sets only input 2, and higher bits are
        // ignored. A payload shorter than five bytes throws ArrayIndexOutOfBoundsException.
        boolean isInput1On = (responsePayLoad[INPUT_BYTE_INDEX] & 1) == 1;
        boolean isInput2On = (responsePayLoad[INPUT_BYTE_INDEX] & 2) == 2;
        return new InputInfo(isIgnitionOn, isInput1On, isInput2On);
    }

}
