/*
 * Maps each 16-bit message code of protocol 28 to the block class for that message, and turns a
 * code, a raw byte buffer or a class into a new, empty message instance. The byte-array methods
 * read the code with ProtocolHelper.getProtocolBlockId and then follow the same path as the short
 * overloads. decodeMessage also fills the new instance from the buffer. Code-to-class queries use
 * the bidirectional map, but instances come from a separate switch, so the two tables must list
 * the same codes and classes. All tables are immutable, are filled once during class
 * initialization, and are shared through the single INSTANCE.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;
import com.elririo.bp4javadevs.IMessageRegistry;
import com.elririo.bp4javadevs.IProtocolBlock;
import com.elririo.bp4javadevs.ProtocolHelper;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.exception.NoSuchMessageException;

/**
 * The private constructor and the final modifier leave INSTANCE as the only object of this type.
 */
public final class MessageRegistryRobinLychee
        implements IMessageRegistry {

    /**
     * Guava's builder rejects a repeated code or a repeated class when build() runs, so a
     * duplicated entry makes class initialization fail instead of silently overwriting another
     * entry. Because each class appears under one code only, getMessageId can use the inverse
     * view.
     */
    private static final ImmutableBiMap<Short, Class<? extends ProtocolBlockRobinLychee>> MESSAGE_CLASSES;
    /**
     * Passed into every NoSuchMessageException raised here and returned by getProtocolName.
     */
    public static final String PROTOCOL_NAME = "Robin / Lychee";
    public static final String PROTOCOL_DESCRIPTION = "Robin Lychee Protocol (Dongle service protocol)";
    /**
     * Holds only protocol number 28, the same value ProtocolBlockRobinLycheeBootBreakRequest
     * reports as PROTOCOL_ID.
     */
    public static final ImmutableSet<Short> PROTOCOL_IDS;
    public static final ImmutableSet<Short> MESSAGE_CODES_MO;
    /**
     * ProtocolBlockRobinLycheeBootBreakRequest reports MessageDirection.MT, and its code 0x1C3C is
     * listed in this set.
     */
    public static final ImmutableSet<Short> MESSAGE_CODES_MT;
    /**
     * Taken from the map's key set in the static block, so it cannot drift from MESSAGE_CLASSES.
     */
    public static final ImmutableSet<Short> MESSAGE_CODES;
    /**
     * Built when initialization reaches this line, which is before the static block runs. At that
     * moment MESSAGE_CLASSES, PROTOCOL_IDS and the code sets are still null, so the constructor
     * must not read them.
     */
    public static final MessageRegistryRobinLychee INSTANCE = new MessageRegistryRobinLychee();

    static {
        // getProtocolIds hands this same immutable set to every caller, so no caller can change
        // it.
        PROTOCOL_IDS = ImmutableSet.<Short>builder().add((short) 28).build();
        // The put order is kept in the key set and therefore in MESSAGE_CODES iteration: 0x1CFE
        // comes first, and 0x1C84 sits between 0x1C34 and 0x1C35. A new message needs a put here,
        // a matching case in getMessage(short) and an entry in a direction set. Without the case,
        // hasMessage reports a code that getMessage then rejects.
        MESSAGE_CLASSES = ImmutableBiMap.<Short, Class<? extends ProtocolBlockRobinLychee>>builder()
                .put((short) 0x1CFE, ProtocolBlockRobinLycheeErrorResponse.class)
                .put((short) 0x1C01, ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest.class)
                .put((short) 0x1C02, ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse.class)
                .put((short) 0x1C03, ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest.class)
                .put((short) 0x1C04, ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse.class)
                .put((short) 0x1C06, ProtocolBlockRobinLycheeSetSerialNumber.class)
                .put((short) 0x1C07, ProtocolBlockRobinLycheeGetSerialNumberRequest.class)
                .put((short) 0x1C08, ProtocolBlockRobinLycheeGetSerialNumberResponse.class)
                .put((short) 0x1C0D, ProtocolBlockRobinLycheeSetBluetoothAddress.class)
                .put((short) 0x1C0E, ProtocolBlockRobinLycheeGetBluetoothAddressRequest.class)
                .put((short) 0x1C0F, ProtocolBlockRobinLycheeGetBluetoothAddressResponse.class)
                .put((short) 0x1C20, ProtocolBlockRobinLycheePingRequest.class)
                .put((short) 0x1C21, ProtocolBlockRobinLycheePingResponse.class)
                .put((short) 0x1C25, ProtocolBlockRobinLycheeRestartFirmware.class)
                .put((short) 0x1C26, ProtocolBlockRobinLycheeFactoryResetFirmware.class)
                .put((short) 0x1C2A, ProtocolBlockRobinLycheeSetDebugOutputChannel.class)
                .put((short) 0x1C2B, ProtocolBlockRobinLycheeGetDebugOutputChannelRequest.class)
                .put((short) 0x1C2C, ProtocolBlockRobinLycheeGetDebugOutputChannelResponse.class)
                .put((short) 0x1C34, ProtocolBlockRobinLycheeUpdateImageDescriptor.class)
                .put((short) 0x1C84, ProtocolBlockRobinLycheeRevocationUpdateFile.class)
                .put((short) 0x1C35, ProtocolBlockRobinLycheeInitFirmwareUpdate.class)
                .put((short) 0x1C37, ProtocolBlockRobinLycheeFirmwareUpdateFragmentUpload.class)
                .put((short) 0x1C38, ProtocolBlockRobinLycheeFirmwareUpdateInstallation.class)
                .put((short) 0x1C39, ProtocolBlockRobinLycheeFirmwareUpdateStatusRequest.class)
                .put((short) 0x1C3A, ProtocolBlockRobinLycheeFirmwareUpdateStatusResponse.class)
                .put((short) 0x1C3C, ProtocolBlockRobinLycheeBootBreakRequest.class)
                .put((short) 0x1C3D, ProtocolBlockRobinLycheeBootBreakResponse.class)
                .put((short) 0x1C3E, ProtocolBlockRobinLycheeBootGo.class)
                .put((short) 0x1C3F, ProtocolBlockRobinLycheeWhoAreYouRequest.class)
                .put((short) 0x1C40, ProtocolBlockRobinLycheeWhoAreYouResponse.class)
                .put((short) 0x1C44, ProtocolBlockRobinLycheeKvsGetValueRequest.class)
                .put((short) 0x1C45, ProtocolBlockRobinLycheeKvsGetValueResponse.class)
                .put((short) 0x1C46, ProtocolBlockRobinLycheeKvsSetValue.class)
                .put((short) 0x1C4B, ProtocolBlockRobinLycheeMailboxSetFlags.class)
                .put((short) 0x1C4C, ProtocolBlockRobinLycheeMailboxUnsetFlags.class)
                .put((short) 0x1C4D, ProtocolBlockRobinLycheeMailboxGetFlagsRequest.class)
                .put((short) 0x1C4E, ProtocolBlockRobinLycheeMailboxGetFlagsResponse.class)
                .put((short) 0x1C4F, ProtocolBlockRobinLycheeMailboxSetMaxUpdateRetries.class)
                .put((short) 0x1C50, ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftRequest.class)
                .put((short) 0x1C51, ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftResponse.class)
                .put((short) 0x1C53, ProtocolBlockRobinLycheeFlashDataRequest.class)
                .put((short) 0x1C54, ProtocolBlockRobinLycheeFlashDataResponse.class)
                .put((short) 0x1C55, ProtocolBlockRobinLycheeFlashDataFragment.class)
                .put((short) 0x1C56, ProtocolBlockRobinLycheeFlashClearDevice.class)
                .put((short) 0x1C5B, ProtocolBlockRobinLycheeErrorLogRequest.class)
                .put((short) 0x1C5C, ProtocolBlockRobinLycheeErrorLogResponse.class)
                .put((short) 0x1C5D, ProtocolBlockRobinLycheeErrorLogClear.class)
                .put((short) 0x1C61, ProtocolBlockRobinLycheeFileSystemInfoRequest.class)
                .put((short) 0x1C62, ProtocolBlockRobinLycheeFileSystemInfoResponse.class)
                .put((short) 0x1C70, ProtocolBlockRobinLycheeServiceSessionLoginRequest.class)
                .put((short) 0x1C71, ProtocolBlockRobinLycheeServiceSessionLoginResponse.class)
                .put((short) 0x1C72, ProtocolBlockRobinLycheeServiceSessionAuthRequest.class)
                .put((short) 0x1C73, ProtocolBlockRobinLycheeServiceSessionAuthResponse.class)
                .put((short) 0x1C74, ProtocolBlockRobinLycheeServiceSessionLogout.class)
                .put((short) 0x1C80, ProtocolBlockRobinLycheeGetModemSimInformationRequest.class)
                .put((short) 0x1C81, ProtocolBlockRobinLycheeGetModemSimInformationResponse.class)
                .put((short) 0x1C82, ProtocolBlockRobinLycheeGetModemStatusInformationRequest.class)
                .put((short) 0x1C83, ProtocolBlockRobinLycheeGetModemStatusInformationResponse.class)
                .put((short) 0x1C85, ProtocolBlockRobinLycheeGetCanPhyInfoRequest.class)
                .put((short) 0x1C86, ProtocolBlockRobinLycheeGetCanPhyInfoResponse.class)
                .put((short) 0x1C87, ProtocolBlockRobinLycheeGetTimeRequest.class)
                .put((short) 0x1C88, ProtocolBlockRobinLycheeGetTimeResponse.class)
                .put((short) 0x1C89, ProtocolBlockRobinLycheeGetPhyConInfoRequest.class)
                .put((short) 0x1C8A, ProtocolBlockRobinLycheeGetPhyConInfoResponse.class).build();
        // Unlike the map builder, ImmutableSet.of drops a repeated value without error, so a code
        // listed twice goes unnoticed. Each code in MESSAGE_CLASSES appears in this set or in
        // MESSAGE_CODES_MT, and 0x1C74 appears in both.
        MESSAGE_CODES_MO = ImmutableSet.of(
                (short) 0x1CFE,
                (short) 0x1C02,
                (short) 0x1C04,
                (short) 0x1C08,
                (short) 0x1C0F,
                (short) 0x1C21,
                (short) 0x1C2C,
                (short) 0x1C34,
                (short) 0x1C84,
                (short) 0x1C3A,
                (short) 0x1C3D,
                (short) 0x1C40,
                (short) 0x1C45,
                (short) 0x1C4E,
                (short) 0x1C51,
                (short) 0x1C54,
                (short) 0x1C55,
                (short) 0x1C5C,
                (short) 0x1C62,
                (short) 0x1C71,
                (short) 0x1C73,
                (short) 0x1C74,
                (short) 0x1C81,
                (short) 0x1C83,
                (short) 0x1C86,
                (short) 0x1C88,
                (short) 0x1C8A);
        // Each Request class in the map has its code here, for example 0x1C3C. The matching
        // Response codes, such as 0x1C3D, and the error response 0x1CFE are in MESSAGE_CODES_MO.
        MESSAGE_CODES_MT = ImmutableSet.of((short) 0x1C01,
                (short) 0x1C03,
                (short) 0x1C06,
                (short) 0x1C07,
                (short) 0x1C0D,
                (short) 0x1C0E,
                (short) 0x1C20,
                (short) 0x1C25,
                (short) 0x1C26,
                (short) 0x1C2A,
                (short) 0x1C2B,
                (short) 0x1C35,
                (short) 0x1C37,
                (short) 0x1C38,
                (short) 0x1C39,
                (short) 0x1C3C,
                (short) 0x1C3E,
                (short) 0x1C3F,
                (short) 0x1C44,
                (short) 0x1C46,
                (short) 0x1C4B,
                (short) 0x1C4C,
                (short) 0x1C4D,
                (short) 0x1C4F,
                (short) 0x1C50,
                (short) 0x1C53,
                (short) 0x1C56,
                (short) 0x1C5B,
                (short) 0x1C5D,
                (short) 0x1C61,
                (short) 0x1C70,
                (short) 0x1C72,
                (short) 0x1C74,
                (short) 0x1C80,
                (short) 0x1C82,
                (short) 0x1C85,
                (short) 0x1C87,
                (short) 0x1C89);
        // A view of the bimap's keys rather than a separate list, so membership matches
        // hasMessage(short) for every code.
        MESSAGE_CODES = MESSAGE_CLASSES.keySet();
    }

    /**
     * Private, so code outside the class reaches the registry only through INSTANCE.
     */
    private MessageRegistryRobinLychee() {
    }

    @Override
    public boolean equals(final Object obj) {
        // Any two registries are equal, since the registry carries no per-instance state. A null
        // argument gives false because instanceof is false for null.
        return (obj instanceof MessageRegistryRobinLychee);
    }

    @Override
    public int hashCode() {
        // Based on the Class object, so all instances that equals treats as equal share one hash
        // code, as the equals/hashCode contract requires.
        return MessageRegistryRobinLychee.class.hashCode();
    }

    @Override
    public boolean hasMessage(final byte[] data) {
        // ProtocolHelper reads the code from the buffer, and the code is then checked against the
        // map. The result for a short or null buffer depends on that helper.
        return hasMessage(ProtocolHelper.getProtocolBlockId(data));
    }

    @Override
    public boolean hasMessage(final short messageId) {
        // The short is boxed to a Short key for the lookup. Any value not put in the static block,
        // including 0 or a negative code, gives false.
        return MESSAGE_CLASSES.containsKey(messageId);
    }

    @Override
    public boolean hasMessage(final Class<? extends IProtocolBlock> messageClass) {
        // Matches the exact Class object on the value side of the bimap. The abstract
        // ProtocolBlockRobinLychee, or a block from another protocol, gives false.
        return MESSAGE_CLASSES.containsValue(messageClass);
    }

    @Override
    public ProtocolBlockRobinLychee getMessage(final byte[] data)
            throws NoSuchMessageException {
        // The returned block is empty, because its fields are not filled from data; decodeMessage
        // does that.
        return getMessage(ProtocolHelper.getProtocolBlockId(data));
    }

    @Override
    public ProtocolBlockRobinLychee getMessage(final short messageId)
            throws NoSuchMessageException {
        // Builds a new instance on every call, so callers never share a message object. The cases
        // mirror MESSAGE_CLASSES entry for entry. The int case labels all lie within short range,
        // so they compile against the short selector.
        switch (messageId) {
            case 0x1C01:
                return new ProtocolBlockRobinLycheeGetFirmwareVersionInformationRequest();

            case 0x1C84:
                return new ProtocolBlockRobinLycheeRevocationUpdateFile();

            case 0x1C02:
                return new ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse();

            case 0x1C03:
                return new ProtocolBlockRobinLycheeGetHardwareVersionInformationRequest();

            case 0x1C04:
                return new ProtocolBlockRobinLycheeGetHardwareVersionInformationResponse();

            case 0x1C06:
                return new ProtocolBlockRobinLycheeSetSerialNumber();

            case 0x1C07:
                return new ProtocolBlockRobinLycheeGetSerialNumberRequest();

            case 0x1C08:
                return new ProtocolBlockRobinLycheeGetSerialNumberResponse();

            case 0x1C0D:
                return new ProtocolBlockRobinLycheeSetBluetoothAddress();

            case 0x1C0E:
                return new ProtocolBlockRobinLycheeGetBluetoothAddressRequest();

            case 0x1C0F:
                return new ProtocolBlockRobinLycheeGetBluetoothAddressResponse();

            case 0x1C20:
                return new ProtocolBlockRobinLycheePingRequest();

            case 0x1C21:
                return new ProtocolBlockRobinLycheePingResponse();

            case 0x1C25:
                return new ProtocolBlockRobinLycheeRestartFirmware();

            case 0x1C26:
                return new ProtocolBlockRobinLycheeFactoryResetFirmware();

            case 0x1C2A:
                return new ProtocolBlockRobinLycheeSetDebugOutputChannel();

            case 0x1C2B:
                return new ProtocolBlockRobinLycheeGetDebugOutputChannelRequest();

            case 0x1C2C:
                return new ProtocolBlockRobinLycheeGetDebugOutputChannelResponse();

            case 0x1C34:
                return new ProtocolBlockRobinLycheeUpdateImageDescriptor();

            case 0x1C35:
                return new ProtocolBlockRobinLycheeInitFirmwareUpdate();

            case 0x1C37:
                return new ProtocolBlockRobinLycheeFirmwareUpdateFragmentUpload();

            case 0x1C38:
                return new ProtocolBlockRobinLycheeFirmwareUpdateInstallation();

            case 0x1C39:
                return new ProtocolBlockRobinLycheeFirmwareUpdateStatusRequest();

            case 0x1C3A:
                return new ProtocolBlockRobinLycheeFirmwareUpdateStatusResponse();

            case 0x1C3C:
                return new ProtocolBlockRobinLycheeBootBreakRequest();

            case 0x1C3D:
                return new ProtocolBlockRobinLycheeBootBreakResponse();

            case 0x1C3E:
                return new ProtocolBlockRobinLycheeBootGo();

            case 0x1C3F:
                return new ProtocolBlockRobinLycheeWhoAreYouRequest();

            case 0x1C40:
                return new ProtocolBlockRobinLycheeWhoAreYouResponse();

            case 0x1C44:
                return new ProtocolBlockRobinLycheeKvsGetValueRequest();

            case 0x1C45:
                return new ProtocolBlockRobinLycheeKvsGetValueResponse();

            case 0x1C46:
                return new ProtocolBlockRobinLycheeKvsSetValue();

            case 0x1C4B:
                return new ProtocolBlockRobinLycheeMailboxSetFlags();

            case 0x1C4C:
                return new ProtocolBlockRobinLycheeMailboxUnsetFlags();

            case 0x1C4D:
                return new ProtocolBlockRobinLycheeMailboxGetFlagsRequest();

            case 0x1C4E:
                return new ProtocolBlockRobinLycheeMailboxGetFlagsResponse();

            case 0x1C4F:
                return new ProtocolBlockRobinLycheeMailboxSetMaxUpdateRetries();

            case 0x1C50:
                return new ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftRequest();

            case 0x1C51:
                return new ProtocolBlockRobinLycheeMailboxGetUpdateRetriesLeftResponse();

            case 0x1C53:
                return new ProtocolBlockRobinLycheeFlashDataRequest();

            case 0x1C54:
                return new ProtocolBlockRobinLycheeFlashDataResponse();

            case 0x1C55:
                return new ProtocolBlockRobinLycheeFlashDataFragment();

            case 0x1C56:
                return new ProtocolBlockRobinLycheeFlashClearDevice();

            case 0x1C5B:
                return new ProtocolBlockRobinLycheeErrorLogRequest();

            case 0x1C5C:
                return new ProtocolBlockRobinLycheeErrorLogResponse();

            case 0x1C5D:
                return new ProtocolBlockRobinLycheeErrorLogClear();

            case 0x1C61:
                return new ProtocolBlockRobinLycheeFileSystemInfoRequest();

            case 0x1C62:
                return new ProtocolBlockRobinLycheeFileSystemInfoResponse();

            case 0x1C70:
                return new ProtocolBlockRobinLycheeServiceSessionLoginRequest();

            case 0x1C71:
                return new ProtocolBlockRobinLycheeServiceSessionLoginResponse();

            case 0x1C72:
                return new ProtocolBlockRobinLycheeServiceSessionAuthRequest();

            case 0x1C73:
                return new ProtocolBlockRobinLycheeServiceSessionAuthResponse();

            case 0x1C74:
                return new ProtocolBlockRobinLycheeServiceSessionLogout();

            case 0x1C80:
                return new ProtocolBlockRobinLycheeGetModemSimInformationRequest();

            case 0x1C81:
                return new ProtocolBlockRobinLycheeGetModemSimInformationResponse();

            case 0x1C82:
                return new ProtocolBlockRobinLycheeGetModemStatusInformationRequest();

            case 0x1C83:
                return new ProtocolBlockRobinLycheeGetModemStatusInformationResponse();

            case 0x1C85:
                return new ProtocolBlockRobinLycheeGetCanPhyInfoRequest();

            case 0x1C86:
                return new ProtocolBlockRobinLycheeGetCanPhyInfoResponse();

            case 0x1C87:
                return new ProtocolBlockRobinLycheeGetTimeRequest();

            case 0x1C88:
                return new ProtocolBlockRobinLycheeGetTimeResponse();

            case 0x1C89:
                return new ProtocolBlockRobinLycheeGetPhyConInfoRequest();

            case 0x1C8A:
                return new ProtocolBlockRobinLycheeGetPhyConInfoResponse();

            case 0x1CFE:
                return new ProtocolBlockRobinLycheeErrorResponse();

        }
        // Reached for any code without a case. For example, 0x1C05 is in neither this switch nor
        // the map. The exception carries the protocol name and the rejected code.
        throw new NoSuchMessageException(PROTOCOL_NAME, messageId);
    }

    @Override
    public <P extends IProtocolBlock> P getMessage(final Class<P> messageClass)
            throws NoSuchMessageException {
        // getMessageId resolves the class to its code through the inverse map, and the switch then
        // builds the instance. An unregistered class fails in getMessageId before anything is
        // created. The unchecked cast holds because the switch creates the same class that the map
        // pairs with that code.
        return (P) getMessage(getMessageId(messageClass));
    }

    @Override
    public ProtocolBlockRobinLychee decodeMessage(final byte[] data)
            throws MessageSyntaxException, NoSuchMessageException {
        // Creating the instance first means an unknown code throws NoSuchMessageException before
        // any payload is parsed.
        final ProtocolBlockRobinLychee message = getMessage(data);
        // Fills the new instance from the same buffer through its inherited decodeBytes. A
        // MessageSyntaxException from that call propagates, and the partly filled instance is
        // never returned.
        message.decodeBytes(data);
        return message;
    }

    @Override
    public Class<?> getMessageClass(final short messageId)
            throws NoSuchMessageException {
        // get returns null for an unknown code instead of throwing, which is why the check
        // follows.
        final Class<?> target = MESSAGE_CLASSES.get(messageId);
        if (target == null) {
            // Same exception type as getMessage(short), so callers see one kind of failure for an
            // unknown code whichever method they use.
            throw new NoSuchMessageException(PROTOCOL_NAME, messageId);
        }
        return target;
    }

    @Override
    public short getMessageId(final Class<? extends IProtocolBlock> messageClass)
            throws NoSuchMessageException {
        // inverse() is a view over the same bimap, giving class-to-code lookup without a second
        // table.
        final Short target = MESSAGE_CLASSES.inverse().get(messageClass);
        if (target == null) {
            // This exception constructor takes the rejected class instead of a code.
            throw new NoSuchMessageException(PROTOCOL_NAME, messageClass);
        }
        // The Short is unboxed to short here; the null check above keeps this from throwing
        // NullPointerException.
        return target;
    }

    @Override
    public ImmutableSet<Short> getProtocolIds() {
        return PROTOCOL_IDS;
    }

    @Override
    public String getProtocolDescription() {
        return PROTOCOL_DESCRIPTION;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }

}
