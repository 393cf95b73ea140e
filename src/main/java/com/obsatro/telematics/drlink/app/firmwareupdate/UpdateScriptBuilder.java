package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFile;
import com.obsatro.telematics.drlink.sdk.client.firmware.DeviceFileList;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * Builds an update script based on a {@link DeviceFileList} instance.
 */
public class UpdateScriptBuilder {

    private static final Logger LOG = Logger.getLogger(UpdateScriptBuilder.class);

    private static final int MAX_FILE_SIZE_BYTE = 512 * 1024;

    private static final short APP_STOP_SECONDS = 60;

    /**
     * Creates an {@link UpdateScript} that serializes the device file list.
     * @param deviceFileList The list of device files
     * @return an {@link UpdateScript} that serializes the device file list
     */
    public UpdateScript build(DeviceFileList deviceFileList) {
        // allocate 512 kBytes
        ByteBuffer updateScriptBuffer = ByteBuffer.allocate(MAX_FILE_SIZE_BYTE);

        // The order is fixed: stop application, each device file, then PCHGW last. Everything must
        // fit in MAX_FILE_SIZE_BYTE, or put throws BufferOverflowException.
        byte[] stopApplication = encodeServiceCommandStopApplication(APP_STOP_SECONDS);
        putCommandBlock(stopApplication, updateScriptBuffer);

        for (int i = 0; i < deviceFileList.size(); i++) {
            DeviceFile deviceFile = deviceFileList.get(i);
            byte[] writeFileCommand = encodeServiceCommandWriteFile(deviceFile.getName(), deviceFile.getData());
            putCommandBlock(writeFileCommand, updateScriptBuffer);
            LOG.info(HexTool.toHexString(writeFileCommand));
        }

        byte[] pChgWFile = encodeServiceCommandWriteSpecialFilePCHGW();
        putCommandBlock(pChgWFile, updateScriptBuffer);
        LOG.info(HexTool.toHexString(pChgWFile));

        int size = updateScriptBuffer.position();

        // now create the final buffer with the size of the previously built script buffer
        ByteBuffer finalScriptBuffer = ByteBuffer.allocate(size);

        // copy from the build buffer and store in final buffer
        updateScriptBuffer.flip();
        // Copies into a buffer of exactly the written size, so the returned array carries no
        // unused bytes.
        while (updateScriptBuffer.position() != size) {
            finalScriptBuffer.put(updateScriptBuffer.get());
        }
        return new UpdateScript(finalScriptBuffer.array());
    }

    private void putCommandBlock(byte[] commandBlock, ByteBuffer upgradeScriptBuffer) {
        // Each block is prefixed with a big-endian two-byte length. The cast keeps only the low 16
        // bits, so lengths above 32767 appear negative.
        upgradeScriptBuffer.putShort((short)commandBlock.length);
        upgradeScriptBuffer.put(commandBlock);
    }

    /**
     * With 60 seconds the block is the three bytes d4 00 3c.
     */
    private byte[] encodeServiceCommandStopApplication(short stopIntervalInSeconds) {
        // allocate buffer for the start sequence and the shutdown time
        ByteBuffer startSequenceBuffer = ByteBuffer.allocate(3);
        // start sequence (0xd4)
        startSequenceBuffer.put((byte) 0xd4);
        // shutdown time
        startSequenceBuffer.putShort(stopIntervalInSeconds);
        return startSequenceBuffer.array();
    }

    private byte[] encodeServiceCommandWriteFile(String filename, byte[] targetData) {
        // file data (0xdc) + file action (two bytes/write block to file) + filename + end of string + data
        ByteBuffer byteBuffer = ByteBuffer.allocate(2 + 1 + filename.length() + 1 /* terminating zero */ + targetData.length);
        // file data (0xdc)
        byteBuffer.put((byte)0xdc);
        // Written big-endian as the bytes 01 5e.
        byteBuffer.putShort((short) 350);
        byteBuffer.put(ServiceProtocolTool.getByteSequenceForString(filename, filename.length() + 1));
        byteBuffer.put(targetData);
        return byteBuffer.array();
    }

    private byte[] encodeServiceCommandWriteSpecialFilePCHGW() {
        // An empty payload gives 1 + 2 + 5 + 1 = 9 bytes, or 11 with the length prefix.
        return encodeServiceCommandWriteFile("PCHGW", new byte[] {});
    }

}
