package com.obsatro.telematics.drlink.sdk.client.firmware;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.DeleteExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.InitializeExternalFileStructResponse;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.OutputParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageResponse;

/**
 * Client functions used for firmware update purposes
*/
public interface FirmwareUpdateClient {

    /**
     * Get the info on the flash memory and starting address of the external flash memory.
     * 
     * @return Information about the flash memory and starting address of the external flash memory.
     */
    MemoryInfoV2 getMemoryInfo();

    /**
     * Access a file from the device.
     * 
     * @param fileId
     *            An Id indicating the file to access.
     * @return A device file.
     */
    DeviceFile getDeviceFile(short fileId);

    /**
     * Writes a block of data starting from a specified address to the device's current flash page.
     * 
     * @param parameter
     *            A description of the data to write to specific addresses on the device.
     * @return A result code in the form of a {@link WriteCurrentFlashPageResponse}
     */
    WriteCurrentFlashPageResponse writeCurrentFlashPage(WriteCurrentFlashPageParameter parameter);

    /**
     * Initialize the external memory file structure.
     * 
     * @param parameter
     *            Parameter describing the file structure to initialize.
     * @return The result of the operation.
     */
    InitializeExternalFileStructResponse initializeExternalFileStruct(InitializeExternalFileStructParameter parameter);

    /**
     * Delete a file in the external memory.
     * 
     * @param parameter
     *            Parameter describing the file to delete
     * @return The result of the operation.
     */
    DeleteExternalFileStructResponse deleteExternalFileStruct(DeleteExternalFileStructParameter parameter);

    /**
     * Set the behavior of the yellow and green LEDs of the link.
     * 
     * @param parameter
     *            The LED and action as a {@link OutputParameter}.
     */
    void setLinkLedMode(OutputParameter parameter);
}
