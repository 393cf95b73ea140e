package com.obsatro.telematics.drlink.app.firmwareupdate;

import android.content.Context;

import com.obsatro.business.commons.tools.CRCGenerator;
import com.obsatro.business.commons.tools.FileTool;
import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibrary;
import com.obsatro.telematics.drlink.app.firmwarelibrary.FirmwareLibraryEntry;
import com.obsatro.telematics.drlink.commons.DrLinkErrorCode;
import com.obsatro.telematics.drlink.sdk.client.firmware.MemoryInfoV2;
import com.obsatro.telematics.drlink.sdk.client.info.DeviceInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.log4j.Logger;

/**
 * Class that helps guiding the update process.
 */
public class FirmwareUpdateTool {

    private static final Logger LOG = Logger.getLogger(FirmwareUpdateTool.class);

    private final FirmwareLibrary firmwareLibrary;
    private final FirmwareUpdateContext firmwareUpdateContext;
    private final MemoryAddressCalculator memoryAddressCalculator;
    private final UpdateScriptBuilder firmwareUpdateScriptBuilder;
    private final UpdateScriptMerger updateScriptMerger;

    /**
     * Stays null until initializeTransfer() runs, so acknowledgeTransferBlock, nextTransferBlock
     * and getTransmittedPercent must not be called before it.
     */
    private UpdateSlicer updateSlicer;

    /**
     * Constructor with dependencies as arguments.
     * @param firmwareLibrary The firmware library
     * @param firmwareUpdateContext The firmware update context
     * @param memoryAddressCalculator The memory address calculator
     * @param firmwareUpdateScriptBuilder The firmware update script builder
     * @param updateScriptMerger The update script merger
     */
    public FirmwareUpdateTool(FirmwareLibrary firmwareLibrary,
                              FirmwareUpdateContext firmwareUpdateContext,
                              MemoryAddressCalculator memoryAddressCalculator,
                              UpdateScriptBuilder firmwareUpdateScriptBuilder,
                              UpdateScriptMerger updateScriptMerger) {
        this.firmwareLibrary = firmwareLibrary;
        this.firmwareUpdateContext = firmwareUpdateContext;
        this.memoryAddressCalculator = memoryAddressCalculator;
        this.firmwareUpdateScriptBuilder = firmwareUpdateScriptBuilder;
        this.updateScriptMerger = updateScriptMerger;
    }

    /**
     * Human Readable description of the versions of a file (the default text when nothing is set).
     * @param context The android context
     * @param appVersion The application version
     * @param osVersion The OS version
     * @param nothingAvailableMessageId The resource id of the default text
     * @return Human Readable description of the versions
     */
    public static String formatVersion(Context context, String appVersion, String osVersion, int nothingAvailableMessageId) {
        if (appVersion == null || osVersion == null) {
            return context.getString(nothingAvailableMessageId);
        }
        // Both versions must be set; for example "1.2" and "3.4" give "APP 1.2 / OS 3.4".
        return "APP " + appVersion + " / OS " + osVersion;
    }

    /**
     * Human Readable description of the versions of a file (nothing when nothing is set).
     * @param appVersion The application version
     * @param osVersion The OS version
     * @return Human Readable description of the versions
     */
    public static String formatVersion(String appVersion, String osVersion) {
        if (appVersion == null || osVersion == null) {
            return "";
        }
        return "APP " + appVersion + " / OS " + osVersion;
    }

    /**
     * Prepares the directory by copying the firmware file from the firmware library to the update context directory.
     */
    public void prepare() throws IOException {
        // remove all files from the directory - we do a clean start
        FileTool.delete(null, firmwareUpdateContext.getFirmwareUpdateContextPath());
        // The copy has to follow the delete above, or the clean start would remove the copied
        // firmware file.
        File originalFirmwareFile = firmwareLibrary.copyFirmwareFile(firmwareUpdateContext.getHwVersion(), firmwareUpdateContext.getFirmwareUpdateContextPath());
        firmwareUpdateContext.setOriginalFirmwareFile(originalFirmwareFile);
        // setting additional info based on the firmware file that is used
        FirmwareLibraryEntry firmwareLibraryEntry = firmwareLibrary.getEntry(firmwareUpdateContext.getHwVersion(), false);
        // These values feed two later steps: MemoryAddressCalculator treats the start/size pairs
        // as planned areas, and acknowledgeFinalDeviceInfo compares the versions.
        firmwareUpdateContext.setAppVersion(firmwareLibraryEntry.getAppVersion());
        firmwareUpdateContext.setOsVersion(firmwareLibraryEntry.getOsVersion());
        firmwareUpdateContext.setAppStart(firmwareLibraryEntry.getAppStart());
        firmwareUpdateContext.setAppSize(firmwareLibraryEntry.getAppSize());
        firmwareUpdateContext.setOsStart(firmwareLibraryEntry.getOsStart());
        firmwareUpdateContext.setOsSize(firmwareLibraryEntry.getOsSize());
        firmwareUpdateContext.setAppStart2(firmwareLibraryEntry.getAppStart2());
        firmwareUpdateContext.setAppSize2(firmwareLibraryEntry.getAppSize2());
        firmwareUpdateContext.setOsStart2(firmwareLibraryEntry.getOsStart2());
        firmwareUpdateContext.setOsSize2(firmwareLibraryEntry.getOsSize2());
        firmwareUpdateContext.setEfFilename(firmwareLibraryEntry.getEfFilename());
    }

    /**
     * Calculates the memory address where to store the update on the device, and stores it in the
     * context.
     */
    public void calculateMemoryAddress() {
        // Must run after mergeDeviceFilesRescueFileIntoFirmware, because the size is that of the
        // merged file. The calculator returns 0 when no free area exists, and that 0 is stored
        // unchanged.
        long size = firmwareUpdateContext.getMergedFirmwareFile().length();
        long address = memoryAddressCalculator.calculateStartAddress(firmwareUpdateContext, firmwareUpdateContext.getMemoryInfo(), size);
        firmwareUpdateContext.setMemoryStartAddress(address);
        firmwareUpdateContext.setMemorySize(size);
        LOG.info("START ADDRESS = 0x" + HexTool.toHexString(address) + " END ADDRESS = 0x" + HexTool.toHexString(address + size) + " SIZE = 0x" + HexTool.toHexString(size));
    }

    /**
     * Builds a rescue file, and stores it in the context.
     */
    public void buildDeviceFilesRescueFile() {
        try {
            // An IOException is only logged here, not rethrown, so the merge step runs regardless.
            UpdateScript script = firmwareUpdateScriptBuilder.build(firmwareUpdateContext.getDeviceFileList());
            writeDataInFile(script.getData(), firmwareUpdateContext.getRescueFile());
        } catch (IOException e) {
            LOG.error("Could't store DeviceFiles ", e);
        }
    }

    /**
     * Merges a rescue file into the firmware, and stores it in the context.
     */
    public void mergeDeviceFilesRescueFileIntoFirmware() {
        try {
            File updateScriptFile = firmwareUpdateContext.getRescueFile();
            File originalFirmwareFile = firmwareUpdateContext.getOriginalFirmwareFile();
            // The merger returns the unmodified firmware when its search sequence is absent. Its
            // buffers are allocated at exactly the content size, so array() holds no trailing
            // slack.
            ByteBuffer mergedFirmwareData = updateScriptMerger.merge(updateScriptFile, originalFirmwareFile, firmwareUpdateContext.getMajorHwVersion());
            writeDataInFile(mergedFirmwareData.array(), firmwareUpdateContext.getMergedFirmwareFile());
        } catch (IOException e) {
            LOG.error("Could't merge firmware", e);
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.FIRMWARE_UPDATE_GENERAL_ERROR, "Could't merge firmware.", e);
        }
    }

    /**
     * Initializes the "Delete external File Structure" transaction.
     */
    public DeleteExternalFileStructParameter initializeExternalFileCleanup() {
        LOG.info("Start cleanup of external file 0 and all not used regions");
        // Cleanup starts at external file 0. The second argument is 2 here and 1 for the follow-up
        // files chosen in acknowledgeExternalFileCleanup.
        return new DeleteExternalFileStructParameter((byte) 0, (byte) 2);
    }

    /**
     * Acknowledges the "Delete external File Structure" transaction.
     */
    public DeleteExternalFileStructParameter acknowledgeExternalFileCleanup(DeleteExternalFileStructResponse response) {
        // Marking the file deleted removes it from the used areas in MemoryAddressCalculator. The
        // loop then returns a request for the next file number, up to 3, that has a config, exists
        // and is not special. Null means nothing is left; for example, after file 0 with file 1
        // empty, it returns file 2.
        byte fileNumber = response.getExternalFileNumber();
        MemoryInfoV2 memoryInfo = firmwareUpdateContext.getMemoryInfo();
        memoryInfo.getExternalFileConfig(fileNumber).setDeleted(true);
        DeleteExternalFileStructParameter result = null;
        do {
            fileNumber++;
            if (memoryInfo.hasExternalFileConfig(fileNumber)) {
                if (!memoryInfo.existsExternalFile(fileNumber) || memoryInfo.isSpecialExternalFile(fileNumber)) {
                    LOG.info("Skip cleanup of external file " + fileNumber + " because it is empty or a special file");
                } else {
                    result = new DeleteExternalFileStructParameter(fileNumber, (byte) 1);
                }
            } else {
                LOG.info("Skip cleanup of external file " + fileNumber + " because it doesn't exist");
            }
        } while (result == null && fileNumber < 3);
        return result;
    }

    /**
     * Calculates the memory CRC based on the result of merge step.
     */
    public void calculateCrc() {
        try {
            // The CRC covers the same merged bytes that are transferred and whose length
            // initializeExternalFile reports.
            byte[] memoryData = readDataFromFile(firmwareUpdateContext.getMergedFirmwareFile());
            int memoryCrc = crc(memoryData);
            firmwareUpdateContext.setMemoryCrc(memoryCrc);
        } catch (IOException e) {
            LOG.error("Could't calculate crc", e);
        }
    }

    /**
     * Initializes the "Update memory" transaction.
     */
    public WriteCurrentFlashPageParameter initializeTransfer() {
        // read update data from file into memory
        try {
            byte[] memoryData = readDataFromFile(firmwareUpdateContext.getMergedFirmwareFile());
            // initialize the slicer
            updateSlicer = new UpdateSlicer(memoryData, 0x1000, true, firmwareUpdateContext.getMemoryStartAddress());
            return nextTransferBlock();
        } catch (IOException e) {
            throw new ErrorCodeRuntimeException(DrLinkErrorCode.FIRMWARE_UPDATE_GENERAL_ERROR, "No merged firmware file found.", e);
        }
    }

    /**
     * Acknowledges the "Update memory" transaction.
     */
    public boolean acknowledgeTransferBlock(WriteCurrentFlashPageResponse response) {
        return updateSlicer.checkAcknowledge(response);
    }

    /**
     * Returns the next transfer block of the "Update memory" transaction or {@code null} if there
     * are no more transfer blocks.
     */
    public WriteCurrentFlashPageParameter nextTransferBlock() {
        if (updateSlicer.hasNext()) {
            return updateSlicer.next();
        } else {
            return null;
        }
    }

    /**
     * Returns the number of transmitted percent of the "Update memory" transaction.
     */
    public int getTransmittedPercent() {
        return updateSlicer.getTransmittedPercent();
    }

    /**
     * Initializes the "Initialize external file" transaction.
     */
    public InitializeExternalFileStructParameter initializeExternalFile() {
        // These int casts keep the low 32 bits. An unsigned address such as 0xF0000000L becomes a
        // negative int with the same bit pattern, and the short cast keeps only the low 16 bits of
        // the CRC.
        int memoryStartAddress = (int) firmwareUpdateContext.getMemoryStartAddress();
        int memorySize = (int) firmwareUpdateContext.getMergedFirmwareFile().length();
        short memoryCrc = (short) firmwareUpdateContext.getMemoryCrc();
        String filename = firmwareUpdateContext.getEfFilename();
        return new InitializeExternalFileStructParameter((byte) 0, memoryStartAddress, memorySize, memoryCrc, filename);
    }

    /**
     * Acknowledges the final device info. Returns {@code true} if the version numbers returned by
     * the device are the expected ones, or {@code false} otherwise.
     */
    public boolean acknowledgeFinalDeviceInfo(DeviceInfo deviceInfo) {
        // The expected versions come from prepare(). A null version from the device throws
        // NullPointerException.
        boolean appVersionSuccess = deviceInfo.getAppVersion().equals(firmwareUpdateContext.getAppVersion());
        boolean osVersionSuccess = deviceInfo.getOsVersion().equals(firmwareUpdateContext.getOsVersion());
        return appVersionSuccess && osVersionSuccess;
    }

    private void writeDataInFile(byte[] data, File destinationFile) throws IOException {
        // The file is overwritten. Closing the buffered wrapper in try-with-resources flushes and
        // closes the underlying stream.
        FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
            bufferedOutputStream.write(data);
        }
    }

    private byte[] readDataFromFile(File dataFile) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(dataFile);
        FileChannel fileChannel = fileInputStream.getChannel();
        // The whole file is read into one buffer sized by the channel, which limits it to int
        // range. array() returns the entire backing array.
        ByteBuffer byteBuffer = ByteBuffer.allocate((int) fileChannel.size());
        fileChannel.read(byteBuffer);
        fileChannel.close();
        byteBuffer.rewind();
        return byteBuffer.array();
    }

    private int crc(byte[] data) {
        CRCGenerator crcGenerator = new CRCGenerator(CRCGenerator.CRCType.CRC_FLEETEC_INTERNAL);
        crcGenerator.update(data);
        return crcGenerator.getValue();
    }
}
