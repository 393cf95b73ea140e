package com.obsatro.telematics.drlink.app.firmwareupdate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Merges a firmware file and an {@link UpdateScript} by inserting the update script in front of a
 * search sequence of the firmware.
 */
public class UpdateScriptMerger {

    private static final Logger LOG = Logger.getLogger(UpdateScriptMerger.class);

    /**
     * Hardware major versions below 14 use the first sequence; 14 and above use the second.
     */
    public static final byte[] SEARCH_SEQUENCE_BEFORE_HW_14 = new byte[] {0, 3, -35, 3, 1, 0, 1, -38 };
    public static final byte[] SEARCH_SEQUENCE_HW_14_AND_NEWER = new byte[] {0, 4, -35, 3, 0, 1, 0, 1, -38 };

    /**
     * Merges firmware file and the {@link UpdateScript} into one ByteBuffer. Returns exactly the
     * firmware file in case the update script can't be merged.
     * @param updateScriptFile      The file that contains the update script
     * @param originalFirmwareFile  The file that contains the firmware
     * @param hwVersionMajor        The major hardware version, selects the search sequence
     * @return                      A ByteBuffer containing the update script and the firmware
     * @throws IOException          in case one of the files could not be read
     */
    public ByteBuffer merge(File updateScriptFile, File originalFirmwareFile, int hwVersionMajor) throws IOException {
        // read the original firmware file data
        ByteBuffer originalFirmwareData = getBinaryData(originalFirmwareFile);
        byte[] searchSequence = hwVersionMajor < 14 ? SEARCH_SEQUENCE_BEFORE_HW_14 : SEARCH_SEQUENCE_HW_14_AND_NEWER;
        // search the position of the search sequence from end to beginning
        boolean zeroSequenceFound = false;
        // The search runs backwards from the last possible start, so the match nearest the end
        // wins. Index 0 is never tested.
        int zeroSequencePosition = originalFirmwareData.limit() - searchSequence.length;
        while (zeroSequencePosition > 0) {
            // A cheap first-byte check runs before the full array comparison.
            if (originalFirmwareData.get(zeroSequencePosition) == searchSequence[0]) {
                // set the position accordingly to the potential start index
                originalFirmwareData.position(zeroSequencePosition);
                if (originalFirmwareData.remaining() >= searchSequence.length) {
                    byte[] compareData = new byte[searchSequence.length];
                    originalFirmwareData.get(compareData);
                    if (Arrays.equals(compareData, searchSequence)) {
                        zeroSequenceFound = true;
                        break;
                    }
                }
            }
            zeroSequencePosition--;
        }
        // if the search sequence wasn't found, return the original firmware
        if (!zeroSequenceFound) {
            // Re-read because the search moved the buffer position; the caller receives the
            // firmware unchanged.
            return getBinaryData(originalFirmwareFile);
        }
        // read the update script
        ByteBuffer updateScriptData = getBinaryData(updateScriptFile);
        if (updateScriptData == null) {
            return getBinaryData(originalFirmwareFile);
        }
        // calculate updated size
        int updatedSize = updateScriptData.capacity() + originalFirmwareData.capacity();
        // create buffer
        ByteBuffer result = ByteBuffer.allocate(updatedSize);
        // write the new block length in front of the search sequence
        originalFirmwareData.position(zeroSequencePosition - 4);
        // The four bytes directly before the sequence are overwritten with a big-endian length, so
        // the match must start at index 4 or later. For example, a 200-byte script with the 9-byte
        // sequence writes 209.
        originalFirmwareData.putInt(updateScriptData.capacity() + searchSequence.length);

        // After flip, the limit is the sequence start and the position is 0, so only the bytes
        // before the sequence, including the new length, are copied.
        originalFirmwareData.position(zeroSequencePosition);
        originalFirmwareData.flip();
        result.put(originalFirmwareData);
        // put the update script
        updateScriptData.rewind();
        // The script goes directly in front of the search sequence.
        result.put(updateScriptData);
        // extend the limit to put the rest of the firmware
        originalFirmwareData.limit(originalFirmwareData.capacity());
        result.put(originalFirmwareData);
        // rewind it
        result.rewind();
        return result;
    }

    private ByteBuffer getBinaryData(File binaryDataFile) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(binaryDataFile);
        FileChannel fileChannel = fileInputStream.getChannel();
        // The capacity equals the file size; merge relies on capacity() as the data length.
        ByteBuffer byteBuffer = ByteBuffer.allocate((int) fileChannel.size());
        fileChannel.read(byteBuffer);
        fileChannel.close();
        byteBuffer.rewind();
        return byteBuffer;
    }

}
