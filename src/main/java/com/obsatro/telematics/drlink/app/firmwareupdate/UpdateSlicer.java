package com.obsatro.telematics.drlink.app.firmwareupdate;

import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageParameter;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.WriteCurrentFlashPageResponse;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * Slices a binary update in smaller blocks that are transferable as one parameter object.
 */
public class UpdateSlicer {

    private final transient Logger logger = Logger.getLogger(UpdateSlicer.class);

    private final ByteBuffer binaryData;
    private final int blockSize;
    private final int minimalProgrammableByteLength;
    private final long startAddress;

    private long currentAddress;
    private int lastTransmittedByteArrayLength;

    /**
     * Constructs an UpdateSlicer.
     *
     * @param binaryData                  data to program
     * @param blockSize                   the size of each block to send
     * @param supportsEvenProgrammingOnly indicates whether programming needs to be run on even lengths (true) or
     *                                    if programming on odd lengths is supported as well.
     * @param startAddress                address to start flashing/programming
     */
    public UpdateSlicer(byte[] binaryData, int blockSize, boolean supportsEvenProgrammingOnly,
                        long startAddress) {
        // Full blocks are always even in length, so only the final short block can ever need
        // padding to an even length.
        if (blockSize % 2 != 0) {
            throw new IllegalArgumentException("Odd blockSize (must be even)");
        }
        // Null data becomes an empty buffer, so hasNext() is false from the start.
        this.binaryData = ByteBuffer.wrap(binaryData == null ? new byte[0] : binaryData);
        this.blockSize = blockSize;
        // The length of each sent block must be a multiple of this value; with 2, an odd length is
        // rounded up by one.
        this.minimalProgrammableByteLength = supportsEvenProgrammingOnly ? 2 : 1;
        this.startAddress = startAddress;
        this.currentAddress = startAddress;
    }

    /**
     * Set current data point/address as indicated by device. Will recalculate the bytebuffer offset and current address value.
     *
     * @param dataPointer current address
     */
    public void reInitializeAddress(long dataPointer) {
        // The buffer offset is the distance from startAddress; e.g. start 0x8000 and pointer
        // 0x8200 resume at byte 512. Buffer.position throws IllegalArgumentException if the
        // pointer is below startAddress or past the end of the data.
        this.currentAddress = dataPointer;
        ((Buffer) this.binaryData).position((int) (dataPointer - startAddress));
    }

    /**
     * @return <code>true</code> if more data can be retrieved via {@link #next()}.
     */
    public boolean hasNext() {
        return binaryData.remaining() > 0;
    }

    /**
     * @return the next WriteCurrentFlashPageParameter instance, with all values from the next block of data
     * @throws IllegalStateException may be thrown if called out of normal order
     */
    public WriteCurrentFlashPageParameter next() {
        return createProtocolBlockParameter(nextData());
    }

    /**
     * Retrieves the next block of data from the internal data buffer to transmit.
     *
     * @return The bytes of data that must be transmitted.
     * @throws IllegalStateException when not enough remaining data for a next block is available
     */
    private byte[] nextData() {
        if (binaryData.remaining() >= blockSize) {
            final byte[] next = new byte[blockSize];
            binaryData.get(next);
            return next;
        }

        // The last block holds whatever is left, so it can be shorter than blockSize and odd in
        // length.
        if (binaryData.remaining() > 0) {
            final byte[] last = new byte[binaryData.remaining()];
            binaryData.get(last);
            return last;
        }

        throw new IllegalStateException("No more data available, buffer limit reached. Did you use hasNext() to check that remaining data exists?");
    }

    /**
     * Creates a write current flash parameter with an array that satisfies the odd/even length requirement of the mcu.
     *
     * @param transmittedBytes bytes to transmit
     * @return WriteCurrentFlashPageParameter instance with all the info for the next write current flash page command
     */
    private WriteCurrentFlashPageParameter createProtocolBlockParameter(byte[] transmittedBytes) {
        int lengthOfTransmittedBytes = transmittedBytes.length;
        if (lengthOfTransmittedBytes % minimalProgrammableByteLength != 0) {
            // Only the reported length grows; the array stays as it is. E.g. 5 bytes with
            // even-only programming report length 6 while the array holds 5.
            lengthOfTransmittedBytes++; // must be filled up
        }
        this.lastTransmittedByteArrayLength = lengthOfTransmittedBytes;
        // The address is passed on as an int and the length as a short.
        return new WriteCurrentFlashPageParameter((int) currentAddress, (short) lastTransmittedByteArrayLength, transmittedBytes);
    }

    /**
     * @return the percentage of data already sliced
     */
    public int getTransmittedPercent() {
        // Integer division rounds the remaining share down, so the percentage rounds up. E.g.
        // capacity 1000 with 250 remaining gives 100 - 25 = 75.
        return 100 - (binaryData.remaining() * 100 / binaryData.capacity());
    }

    /**
     * Checks an {@link WriteCurrentFlashPageResponse} to see if the received address and data length match the current address and data length
     *
     * @param response the {@link WriteCurrentFlashPageResponse} to check against
     * @return <code>true</code> when the acknowledgement in the parameter matches our current address + last transmitted data length
     */
    public boolean checkAcknowledge(WriteCurrentFlashPageResponse response) {
        // Both fields are read as unsigned, so high values are not taken as negative when compared
        // with currentAddress.
        long ackAddress = NumberConverter.getUnsignedValue(response.getAddress());
        int ackLength = NumberConverter.getUnsignedValue(response.getLength());
        // address must be equal and transmittedDataLength must be equal
        if (ackAddress != currentAddress || ackLength != lastTransmittedByteArrayLength) {
            return false;
        }
        // The address moves only on a matching acknowledgement, and by the padded length. E.g.
        // 0x1000 with length 6 gives 0x1006.
        currentAddress += lastTransmittedByteArrayLength;
        return true;
    }

}
