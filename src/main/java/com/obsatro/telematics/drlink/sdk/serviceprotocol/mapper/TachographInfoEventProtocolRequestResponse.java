/*
 * Turns a tachograph info event message into a TachographInfo, and builds the listener
 * registration request for such events. mapResponseFrom walks one buffer from front to back:
 * fixed-width fields are skipped by byte count, and each string field is a one-byte length
 * followed by that many bytes. Every read therefore depends on the previous one having consumed
 * exactly its field. Only five strings are kept.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.tachograph.TachographInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

/**
 * Class responsible for mapping event request and response for tachograph info event.
 */
public class TachographInfoEventProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, TachographInfo> {

    private static final Logger LOG = Logger.getLogger(TachographInfoEventProtocolRequestResponse.class);

    public TachographInfoEventProtocolRequestResponse() {
        // Requests go out as register-event-listener messages, paired with the tachograph info
        // event response signature.
        super(MessageSignature.Request.REGISTER_EVENT_LISTENER, MessageSignature.Response.TACHOGRAPH_INFO_EVENT);
    }

    @Override
    protected byte[] mapRequestParameter(final Void parameter) {
        // The request takes no caller input; its body is just the EVT_OS_KLINE event signature.
        return LinkOsEvent.EVT_OS_KLINE.getSignature();
    }

    @Override
    public TachographInfo mapResponseFrom(final byte[] responseMessage) {
        final ByteBuffer buffer = ByteBuffer.wrap(responseMessage);
        // Big-endian is already ByteBuffer's default; this line only makes the order explicit.
        buffer.order(ByteOrder.BIG_ENDIAN);

        // Info Version
        ServiceProtocolTool.skipBytes(buffer, 2);
        // Current Card Identification UI String
        final int currentCardIdStringLen = buffer.get() & 0xFF;
        // The length byte above is masked with 0xFF so it counts 0 to 255: a byte 0xC8 gives 200,
        // not -56. A message too short for a length byte makes buffer.get() throw
        // BufferUnderflowException.
        final String currentCardId = ServiceProtocolTool.getStringWithPossiblyTailingZero(buffer, currentCardIdStringLen);
        // Current Card License
        ServiceProtocolTool.skipBytes(buffer, 8);
        // Current Card Car Registration Country Code
        ServiceProtocolTool.skipBytes(buffer, 6);
        // Current Card Car Registration Number
        ServiceProtocolTool.skipBytes(buffer, 8);
        // Tachograph Application Software Version
        ServiceProtocolTool.skipBytes(buffer, 2);
        // Tachograph Part Number
        final int partNumberStringLen = buffer.get() & 0xFF;
        // The part number's length is read only so that its bytes can be skipped.
        ServiceProtocolTool.skipBytes(buffer, partNumberStringLen);
        // Tachograph SW Version String
        final int tachographSwVersionStringLen = buffer.get() & 0xFF;
        final String tachographSoftwareVersion = ServiceProtocolTool.getStringWithPossiblyTailingZero(buffer, tachographSwVersionStringLen);
        // Tachograph HW Version String
        final int tachographHwVersionStringLen = buffer.get() & 0xFF;
        final String tachographHardwareVersion = ServiceProtocolTool.getStringWithPossiblyTailingZero(buffer, tachographHwVersionStringLen);
        // Tachograph Serial Number String
        final int tachographSerialNumberStringLen = buffer.get() & 0xFF;
        final String tachographSerialNumber = ServiceProtocolTool.getStringWithPossiblyTailingZero(buffer, tachographSerialNumberStringLen);
        // Approval Number
        final int approvalNumberStringLen = buffer.get() & 0xFF;
        final String tachographApprovalNumber = ServiceProtocolTool.getStringWithPossiblyTailingZero(buffer, approvalNumberStringLen);

        // The trailing fields are null or false because this parser takes nothing from the message
        // for them.
        return new TachographInfo(TachographInfo.State.READY, currentCardId, tachographSoftwareVersion, tachographHardwareVersion, tachographSerialNumber, tachographApprovalNumber, null, null, null, false, null);
    }

}
