/*
 * Identifies the message kind of a service-protocol frame by a short byte sequence whose first
 * byte fixes its length: 0x43, 0xdb, 0xdd and 0xde lead two bytes, 0xdc leads three, 0xf0 leads
 * four, and any other byte stands alone. The Request and Response enums build fixed signatures for
 * outgoing commands and expected replies through the private of factories, which reject a lead
 * byte of the wrong length class. fromByteBuffer parses a signature off incoming data. Equality
 * and hashing are over the bytes, so a parsed signature finds the Response constant with the same
 * bytes when used as a map key.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.business.commons.tools.HexTool;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class MessageSignature {

    /**
     * Lead byte of two-byte application command signatures; the second byte selects the
     * subcommand, and replies use a different subcommand than their requests, for example 43 46
     * out and 43 82 back for network status.
     */
    private static final byte APP_COMMAND = (byte) 0x43;
    private static final byte OS_COMMAND_D1 = (byte) 0xd1;
    private static final byte OS_COMMAND_F1 = (byte) 0xf1;
    private static final byte OS_COMMAND_DD = (byte) 0xdd;
    private static final byte OS_COMMAND_D7 = (byte) 0xd7;
    private static final byte OS_COMMAND_DA = (byte) 0xda;
    private static final byte ERROR_MESSAGE = (byte) 0xd2;
    private static final byte OS_COMMAND_DC = (byte) 0xdc;
    private static final byte OS_COMMAND_DE = (byte) 0xde;
    /**
     * Header of OS event signatures; when parsing, only its first byte marks a four-byte
     * signature, while building one checks the full pair.
     */
    private static final byte[] OS_EVENT_MESSAGE = {(byte) 0xf0, (byte) 0xf2};
    private static final byte OS_COMMAND_DB = (byte) 0xdb;

    /**
     * Never handed out directly; getBytes and cloneSignature copy it.
     */
    private final byte[] signature;

    /**
     * 0xd2 is none of the multi-byte lead bytes, so fromByteBuffer returns it as a one-byte
     * signature.
     */
    static boolean isBeginOfErrorMessage(byte signature) {
        return signature == ERROR_MESSAGE;
    }

    private static boolean isBeginOfTwoByteSignature(byte signature) {
        return
                signature == APP_COMMAND ||
                signature == OS_COMMAND_DB ||
                signature == OS_COMMAND_DD ||
                signature == OS_COMMAND_DE
                ;
    }

    private static boolean isBeginOfThreeByteSignature(byte signature) {
        return signature == OS_COMMAND_DC;
    }

    private static boolean isBeginOfFourByteSignature(byte signature) {
        return signature == OS_EVENT_MESSAGE[0];
    }

    // Collection of all commands known to be responses together with their MessageSignature
    public enum Response {

        /**
         * Constants built from a Request reuse that request's bytes as the reply signature; where
         * requests share bytes, such as IGNITION_INFO and INPUT_INFO (dc 02 62) or OUTPUT and
         * OUTPUT_INFO (dc 02 58), the matching Response constants are equal and so share one
         * journal entry.
         */
        SET_SERVICE_TOKEN (Request.SET_SERVICE_TOKEN),
        DEVICE_INFO(Request.DEVICE_INFO),
        IGNITION_INFO(Request.IGNITION_INFO),
        NETWORK_STATUS ((byte) 0x43, (byte) 0x82),
        ACTIVATION_STATUS ((byte) 0x43, (byte) 0x81),
        OBD_ACCESSORY_TYPE((byte) 0x43, (byte) 0x91),
        OBD_ACCESSORY_INFO((byte) 0x43, (byte) 0x85),
        OBD_ACCESSORY_INSTALLATION((byte) 0x43, (byte) 0x86),
        REMOTE_CONTROL_INSTALLATION((byte) 0x43, (byte) 0x84),
        REMOTE_CONTROL_INFO((byte) 0x43, (byte) 0x83),
        /**
         * Event replies join the f0 f2 header with the event's own signature bytes; parsed event
         * signatures are four bytes long, so these match incoming data only when the joined array
         * is four bytes long too.
         */
        IGNITION_ON_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_IGT_ON),
        IGNITION_OFF_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_IGT_OFF),
        POWER_CHANGED_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_PWR_CHG),
        POWER_OFF_TEMP_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_PWR_OFF_TEMP),
        TARIFF_FEATURE_STATUS((byte) 0x43, (byte) 0x89),
        CHANGE_TARIFF_FEATURE((byte) 0x43, (byte) 0x90),
        INPUT_INFO(Request.INPUT_INFO),
        OUTPUT(Request.OUTPUT),
        OUTPUT_INFO(Request.OUTPUT_INFO),
        VOLTAGE_INFO(Request.VOLTAGE_INFO),
        GPS_INFO_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_GPS_VALID),
        TACHOGRAPH_INFO_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_KLINE),
        CAN_DATA_INFO_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_CAN_DATA),
        CAN_CONFIG_MAILBOX(Request.CAN_CONFIG_MAILBOX),
        CAN_SEND_FRAME(Request.CAN_SEND_FRAME),
        FMS_DATA_INFO_EVENT(MessageSignature.OS_EVENT_MESSAGE, LinkOsEvent.EVT_OS_CAN_FMS_DATA),
        SOFT_RESET(Request.SOFT_RESET),
        HARD_RESET(Request.HARD_RESET),
        READ_FILE(Request.READ_FILE),
        MEMORY_INFO(Request.MEMORY_INFO),
        WRITE_CURRENT_FLASH_PAGE(Request.WRITE_CURRENT_FLASH_PAGE),
        DELETE_EXTERNAL_FILE_STRUCT(Request.DELETE_EXTERNAL_FILE_STRUCT),
        INITIALIZE_EXTERNAL_FILE_STRUCT(Request.INITIALIZE_EXTERNAL_FILE_STRUCT),
        DIAGNOSTIC_INFO((byte) 0x43, (byte) 0x93),
        J1939_CONFIG_UPDATE_STATE((byte) 0x43, (byte) 0x94),
        J1939_CONFIG((byte) 0x43, (byte) 0x95),
        J1939_CONFIG_RESET_RESULT((byte) 0x43, (byte) 0x96),
        ;

        public final MessageSignature messageSignature;

        Response(Request request) {
            // Copies rather than shares the request's signature, so each constant owns its own
            // array.
            this.messageSignature = request.messageSignature.cloneSignature();
        }

        Response(byte messageType) {
            this.messageSignature = MessageSignature.of(messageType);
        }

        Response(byte messageType, byte subcommand) {
            this.messageSignature = MessageSignature.of(messageType, subcommand);
        }

        Response(byte messageType, int subcommand) {
            this.messageSignature = MessageSignature.of(messageType, subcommand);
        }

        Response(byte[] osMessageHeader, LinkOsEvent osMessageType) {
            this.messageSignature = MessageSignature.of(osMessageHeader, osMessageType.getSignature());
        }
    }

    public enum Request {

        SET_SERVICE_TOKEN(OS_COMMAND_F1),
        DEVICE_INFO(OS_COMMAND_D7),
        IGNITION_INFO(OS_COMMAND_DC, 610),
        NETWORK_STATUS((byte) 0x43, (byte) 0x46),
        ACTIVATION_STATUS((byte) 0x43, (byte) 0x41),
        PERFORM_ACTIVATION ((byte) 0x43, (byte) 0x42),
        OBD_ACCESSORY_TYPE((byte) 0x43, (byte) 0x52),
        ROBIN_ECO_INFO((byte) 0x43, (byte) 0x53),
        ROBIN_ECO_INSTALLATION((byte) 0x43, (byte) 0x54),
        UNINSTALL_ROBIN_ECO((byte) 0x43, (byte) 0x55),
        ECO_PLUS_INFO((byte) 0x43, (byte) 0x4a),
        ECO_PLUS_INSTALLATION((byte) 0x43, (byte) 0x4b),
        UNINSTALL_ECO_PLUS((byte) 0x43, (byte) 0x4c),
        REMOTE_CONTROL_INFO((byte) 0x43, (byte) 0x47),
        INSTALL_REMOTE_CONTROL((byte) 0x43, (byte) 0x48),
        UNINSTALL_REMOTE_CONTROL((byte) 0x43, (byte) 0x49),
        REGISTER_EVENT_LISTENER(OS_COMMAND_DC, 850),
        UNREGISTER_EVENT_LISTENER(OS_COMMAND_DC, 860),
        TARIFF_FEATURE_STATUS((byte) 0x43, (byte) 0x50),
        CHANGE_TARIFF_FEATURE((byte) 0x43, (byte) 0x51),
        INPUT_INFO(OS_COMMAND_DC, 610),
        OUTPUT(OS_COMMAND_DC, 600),
        OUTPUT_INFO(OS_COMMAND_DC, 600),
        VOLTAGE_INFO(OS_COMMAND_DC, 630),
        CAN_CONFIG_MAILBOX(OS_COMMAND_DC, 1304),
        CAN_SEND_FRAME(OS_COMMAND_DC, 1308),
        SOFT_RESET(OS_COMMAND_DA),
        HARD_RESET(OS_COMMAND_DE, (byte) 0x01),
        READ_FILE(OS_COMMAND_DC, 310),
        MEMORY_INFO(OS_COMMAND_D1),
        WRITE_CURRENT_FLASH_PAGE(OS_COMMAND_DB, (byte) 0x03),
        DELETE_EXTERNAL_FILE_STRUCT(OS_COMMAND_DD, (byte) 0x03),
        INITIALIZE_EXTERNAL_FILE_STRUCT(OS_COMMAND_DE, (byte) 0x03),
        DIAGNOSTIC_INFO((byte) 0x43, (byte) 0x58),
        J1939_SET_CONFIG((byte) 0x43, (byte) 0x59),
        J1939_GET_CONFIG((byte) 0x43, (byte) 0x60),
        J1939_RESET_CONFIG((byte) 0x43, (byte) 0x61),
        ;

        public final MessageSignature messageSignature;

        Request(byte messageType) {
            this.messageSignature = MessageSignature.of(messageType);
        }

        Request(byte messageType, byte subcommand) {
            this.messageSignature = MessageSignature.of(messageType, subcommand);
        }

        Request(byte messageType, int subcommand) {
            this.messageSignature = MessageSignature.of(messageType, subcommand);
        }
    }

    /**
     * The caller has already read the first byte; this reads the remaining 2, 1, 3 or 0 bytes from
     * the buffer's current position, advancing it, and throws BufferUnderflowException if too few
     * remain. The lead-byte sets are disjoint, so the order of the checks does not change the
     * result.
     */
    static MessageSignature fromByteBuffer(byte firstByte, ByteBuffer buffer) {
        if (isBeginOfThreeByteSignature(firstByte)) {
            byte secondByte = buffer.get();
            byte thirdByte = buffer.get();
            return new MessageSignature(firstByte, secondByte, thirdByte);
        } else if (isBeginOfTwoByteSignature(firstByte)) {
            byte secondByte = buffer.get();
            return new MessageSignature(firstByte, secondByte);
        } else if (isBeginOfFourByteSignature(firstByte)) {
            byte secondByte = buffer.get();
            byte thirdByte = buffer.get();
            byte fourthByte = buffer.get();
            return new MessageSignature(firstByte, secondByte, thirdByte, fourthByte);
        } else {
            return new MessageSignature(firstByte);
        }
    }

    /**
     * Keeps the given array without copying, so whoever builds it must not change it afterwards.
     */
    private MessageSignature(byte... signatureBytes) {
        this.signature = signatureBytes;
    }

    private static MessageSignature of(byte signatureByte) {
        return new MessageSignature(signatureByte);
    }



    /**
     * Builds a three-byte signature from the 0xdc lead byte and a subcommand written big-endian
     * into the last two bytes; any other lead byte throws IllegalArgumentException.
     */
    private static MessageSignature of(byte signatureByte, int signatureSubcommand) {
        if (!isBeginOfThreeByteSignature(signatureByte)) {
            throw new IllegalArgumentException("Wrong command type byte: " + signatureByte);
        }

        byte signatureBytes[] = new byte[3];
        signatureBytes[0] = signatureByte;

        // BigInteger gives the shortest two's-complement form: 610 yields 02 62, 100 yields the
        // single byte 64, and 200 yields 00 c8 because of the sign byte.
        byte[] subcommandByteArray = BigInteger.valueOf(signatureSubcommand).toByteArray();

        // A one-byte result gets a leading zero, so 100 becomes dc 00 64 and still has three
        // bytes.
        if (subcommandByteArray.length == 1) {
            signatureBytes[1] = 0;
            signatureBytes[2] = subcommandByteArray[0];
        } else {
            signatureBytes[1] = subcommandByteArray[0];
            signatureBytes[2] = subcommandByteArray[1];
        }

        return new MessageSignature(signatureBytes);
    }

    /**
     * Accepts only lead bytes that fromByteBuffer reads as two-byte signatures, so the result has
     * the length a parsed signature with that lead byte would have.
     */
    private static MessageSignature of(byte signatureFirstByte, byte signatureSecondByte) {
        if (!isBeginOfTwoByteSignature(signatureFirstByte)) {
            throw new IllegalArgumentException("Wrong command type byte: " + signatureFirstByte);
        }

        return new MessageSignature(signatureFirstByte, signatureSecondByte);
    }

    /**
     * The header must equal f0 f2 exactly; ServiceProtocolTool.mergeArrays joins the event bytes
     * onto it.
     */
    private static MessageSignature of(byte[] osMessageHeader, byte[] osMessageType) {
        if (!Arrays.equals(OS_EVENT_MESSAGE, osMessageHeader)) {
            throw new IllegalArgumentException(
                    "Wrong os event message byte: " + HexTool.toHexString(osMessageHeader));
        }

        byte[] signatureBytes = ServiceProtocolTool.mergeArrays(osMessageHeader, osMessageType);

        return new MessageSignature(signatureBytes);
    }

    /**
     * Returns a copy, so callers cannot alter the bytes that equals and hashCode depend on.
     */
    public byte[] getBytes() {
        return Arrays.copyOf(signature, signature.length);
    }

    private MessageSignature cloneSignature() {
        return new MessageSignature(Arrays.copyOf(signature, signature.length));
    }

    /**
     * Compares class and byte content, so a signature parsed from a buffer equals the enum
     * constant with the same bytes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        MessageSignature that = (MessageSignature) o;

        return Arrays.equals(this.signature, that.signature);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.signature);
    }

    @Override
    public String toString() {
        // Used when the journal logs incoming signatures.
        return HexTool.toHexString(this.signature);
    }
}
