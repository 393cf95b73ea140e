/*
 * Implements the firmware-update client calls by sending one request per call through sendSync
 * from AbstractClientServiceProtocol, each with its own request-response mapper and timeout. The
 * mappers are created once per client instance and reused for every call of the same kind. Results
 * come back as sendSync returns them, except that getDeviceFile checks the file id and
 * setLinkLedMode filters by LED index and returns nothing.
 */
package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.telematics.drlink.sdk.LinkTransceiver;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.AbstractClientServiceProtocol;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.RequestResponseJournal;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.MemoryInfoServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputServiceProtocolRequest;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.ReadFileServiceProtocolRequestResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageServiceProtocolRequestResponse;

import org.apache.log4j.Logger;

public class FirmwareUpdateClientServiceProtocol extends AbstractClientServiceProtocol implements FirmwareUpdateClient {

    private static final Logger LOG = Logger.getLogger(FirmwareUpdateClientServiceProtocol.class);

    /**
     * Timeouts are passed to sendSync as given, and their unit is set there. Reads, memory info,
     * initialization and LED output use the short value, and flash page writes use the longer one.
     */
    private static final long FAST_TIME_OUT = 20;
    private static final long LONG_TIME_OUT = 60;
    /**
     * Nine times FAST_TIME_OUT, that is 180, used only for deleting an external file.
     */
    private static final long EXTRA_LONG_TIME_OUT = FAST_TIME_OUT * 9;

    private final ReadFileServiceProtocolRequestResponse readFileServiceProtocolRequestResponse = new ReadFileServiceProtocolRequestResponse();
    private final MemoryInfoServiceProtocolRequestResponse memoryInfoServiceProtocolRequestResponse = new MemoryInfoServiceProtocolRequestResponse();
    private final WriteCurrentFlashPageServiceProtocolRequestResponse writeCurrentFlashPageServiceProtocolRequestResponse = new WriteCurrentFlashPageServiceProtocolRequestResponse();
    private final DeleteExternalFileStructServiceProtocolRequestResponse deleteExternalFileStructServiceProtocolRequestResponse = new DeleteExternalFileStructServiceProtocolRequestResponse();
    private final InitializeExternalFileStructServiceProtocolRequestResponse initializeExternalFileStructServiceProtocolRequestResponse = new InitializeExternalFileStructServiceProtocolRequestResponse();
    private final OutputServiceProtocolRequest outputServiceProtocolRequest = new OutputServiceProtocolRequest();

    /**
     * Transceiver and journal are passed unchanged to the superclass; this class keeps no state
     * besides its final mappers.
     */
    public FirmwareUpdateClientServiceProtocol(LinkTransceiver linkTransceiver, RequestResponseJournal requestResponseJournal) {
        super(linkTransceiver, requestResponseJournal);
    }

    @Override
    public DeviceFile getDeviceFile(short fileId) {
        // The reply is compared against the requested id, so a reply for another file raises a
        // RuntimeException instead of reaching the caller. For example, asking for 1 and getting 2
        // throws.
        DeviceFile response = sendSync(FAST_TIME_OUT, readFileServiceProtocolRequestResponse, fileId);
        if (fileId != response.getId()) {
            throw new RuntimeException("WRONG FILE ID");
        }
        return response;
    }

    @Override
    public MemoryInfoV2 getMemoryInfo() {
        return sendSync(FAST_TIME_OUT, memoryInfoServiceProtocolRequestResponse);
    }

    @Override
    public WriteCurrentFlashPageResponse writeCurrentFlashPage(WriteCurrentFlashPageParameter parameter) {
        // Uses LONG_TIME_OUT, three times the short one, for the page write.
        return sendSync(LONG_TIME_OUT, writeCurrentFlashPageServiceProtocolRequestResponse, parameter);
    }

    @Override
    public DeleteExternalFileStructResponse deleteExternalFileStruct(DeleteExternalFileStructParameter parameter) {
        return sendSync(EXTRA_LONG_TIME_OUT, deleteExternalFileStructServiceProtocolRequestResponse, parameter);
    }

    @Override
    public InitializeExternalFileStructResponse initializeExternalFileStruct(InitializeExternalFileStructParameter parameter) {
        return sendSync(FAST_TIME_OUT, initializeExternalFileStructServiceProtocolRequestResponse, parameter);
    }

    @Override
    public void setLinkLedMode(OutputParameter parameter) {
        // Only LED_1_YELLOW and LED_2_GREEN are sent. Any other index returns without contacting
        // the device and without an error, and the reply of sendSync is dropped.
        if (parameter.index == OutputParameter.Index.LED_1_YELLOW || parameter.index == OutputParameter.Index.LED_2_GREEN) {
            sendSync(FAST_TIME_OUT, outputServiceProtocolRequest, parameter);
        }
    }
}
