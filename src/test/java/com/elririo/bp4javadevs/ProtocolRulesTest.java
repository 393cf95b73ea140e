/*
 * Pins down the rules of the Robin Lime and Lychee block codecs that a plain round trip does not
 * show: the exact bytes of a nested encode, rejection of missing, null or out-of-range attributes,
 * NoSuchMessageException for an unknown id versus MessageSyntaxException for a bad body, integer
 * width and sign, and the UNMAPPABLE fallback for unknown enum values. Blocks are filled field by
 * field and encoded with encodeBytes(), and bytes are decoded through MessageRegistryRobinLime,
 * MessageRegistryRobinLychee or ProtocolHelper. Each test stands alone; only static helpers are
 * shared.
 */
package com.elririo.bp4javadevs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.exception.NoSuchMessageException;
import com.elririo.bp4javadevs.protocols.robin.lime.MessageRegistryRobinLime;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeCanApplicationConfigData;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeConnectionStateResponse;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeSetLink105Config;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeCanBusAccessMode;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeConnectionState;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolStructRobinLimeCanBusConfig;
import com.elririo.bp4javadevs.protocols.robin.lychee.MessageRegistryRobinLychee;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetModemStatusInformationResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeMailboxGetFlagsResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeModemStatus;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeNetworkRegistrationStatus;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheePppStatus;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolStructRobinLycheeFirmwareVersionInfoStruct;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolStructRobinLycheeVersionInfoStruct;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules the encode and decode jobs rest on.
 */
public class ProtocolRulesTest {

    /**
     * Keeps the low 8 bits of each int, so unsigned literals such as 0xC2 need no casts: 0xC2
     * (194) is stored as the byte -62, and a value above 0xFF would silently lose its high bits.
     */
    private static byte[] bytes(final int... values) {
        final byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void nestedStructsEncodeToTheWireFormatTheDeviceSpeaks() throws Exception {
        final ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse block = new ProtocolBlockRobinLycheeGetFirmwareVersionInformationResponse();
        block.versionInfo = new ProtocolStructRobinLycheeFirmwareVersionInfoStruct();
        block.versionInfo.loader = version(1, 0, 0);
        block.versionInfo.application = version(2, 3, 4);

        // The expected bytes open with 0x1C 0x02, and the loader values 1, 0, 0 and the
        // application values 2, 3, 4 each appear as the byte after a 0xC2. Any change to tag
        // choice, attribute order or nesting in the encoder breaks this exact match.
        assertArrayEquals(bytes(0x1C, 0x02, 0x01, 0x12,
                0x01, 0x13, 0x01, 0xC2, 0x01, 0x02, 0xC2, 0x00, 0x03, 0xC2, 0x00,
                0x02, 0x13, 0x01, 0xC2, 0x02, 0x02, 0xC2, 0x03, 0x03, 0xC2, 0x04), block.encodeBytes());
    }

    private static ProtocolStructRobinLycheeVersionInfoStruct version(final long major, final long minor, final long build) {
        final ProtocolStructRobinLycheeVersionInfoStruct version = new ProtocolStructRobinLycheeVersionInfoStruct();
        version.major = major;
        version.minor = minor;
        version.build = build;
        return version;
    }

    @Test
    public void missingRequiredOrIllegalNullAttributeIsRejected() throws Exception {
        // ConnectionStateResponse: tcp (1) and tls (2) present, wtp (3) missing.
        assertDecodeFails(bytes(0x21, 0x02, 0x01, 0xC2, 0x04, 0x02, 0xC2, 0x04));
        // all three present, but tcp sent as the null tag
        assertDecodeFails(bytes(0x21, 0x02, 0x01, 0x00, 0x02, 0xC2, 0x04, 0x03, 0xC2, 0x04));
        // the same block with all three decodes
        final ProtocolBlockRobinLimeConnectionStateResponse response = (ProtocolBlockRobinLimeConnectionStateResponse)
                MessageRegistryRobinLime.INSTANCE.decodeMessage(bytes(0x21, 0x02, 0x01, 0xC2, 0x04, 0x02, 0xC2, 0x04, 0x03, 0xC2, 0x04));
        // The bytes after attribute 3 are 0xC2 0x04, which decode to CONNECTED here. The failing
        // cases carry the same value bytes under tcp and tls, so their failure comes from the
        // missing or null attribute, not from a value.
        assertEquals(ProtocolEnumRobinLimeConnectionState.CONNECTED, response.wtp);

        // and a block whose required attribute is not set does not encode
        try {
            // A new block has no attribute set, so its required attributes make encodeBytes()
            // throw MessageSyntaxException.
            new ProtocolBlockRobinLimeConnectionStateResponse().encodeBytes();
            fail("encoded without required attributes");
        } catch (final MessageSyntaxException expected) {
            // expected
        }
    }

    /**
     * Catches only MessageSyntaxException. A NoSuchMessageException escapes through the throws
     * clause and errors the test, so an unknown id cannot pass as a syntax failure.
     */
    private static void assertDecodeFails(final byte[] message) throws NoSuchMessageException {
        try {
            MessageRegistryRobinLime.INSTANCE.decodeMessage(message);
            fail("decoded " + StringUtil.byteArrayToHexString(message));
        } catch (final MessageSyntaxException expected) {
            // expected
        }
    }

    @Test
    public void rangeViolationIsCaughtByEncodeBytes() throws Exception {
        // With the engine fields set, the failure is pinned to the 5-byte address.
        // encodeBytes(true) below shows the same block does encode once the checks are off,
        // starting with the Lime prefix 0x21.
        final ProtocolBlockRobinLimeSetLink105Config install = new ProtocolBlockRobinLimeSetLink105Config();
        install.bluetoothAddress = new Nullable<byte[]>(new byte[5]);
        install.engineSize_ccm = 1600;
        install.enginePower_kw = 85;
        try {
            install.encodeBytes();
            fail("5-byte Bluetooth address encoded");
        } catch (final MessageSyntaxException expected) {
            // expected
        }
        // encodeBytes(true) skips the range checks
        assertEquals(0x21, install.encodeBytes(true)[0]);

        // Uninstalling sends the address as an explicit null, which is within range.
        final ProtocolBlockRobinLimeSetLink105Config uninstall = new ProtocolBlockRobinLimeSetLink105Config();
        // A Nullable holding null sends the attribute as an explicit null, unlike leaving the
        // field unset. The decode below returns a Nullable whose value is null, with cak carried
        // past it unchanged.
        uninstall.bluetoothAddress = new Nullable<byte[]>(null);
        uninstall.engineSize_ccm = 0;
        uninstall.enginePower_kw = 0;
        uninstall.cak = "ABCDEF";
        final ProtocolBlockRobinLimeSetLink105Config decoded = (ProtocolBlockRobinLimeSetLink105Config)
                MessageRegistryRobinLime.INSTANCE.decodeMessage(uninstall.encodeBytes());
        assertNull(decoded.bluetoothAddress.getValue());
        assertEquals("ABCDEF", decoded.cak);
    }

    @Test
    public void unknownMessageIdGivesNoSuchMessageException() throws Exception {
        // An id the registry does not know gives NoSuchMessageException, not
        // MessageSyntaxException, which keeps an unknown message apart from a malformed one. 0x7F
        // serves as the second id byte in both protocols.
        try {
            MessageRegistryRobinLime.INSTANCE.decodeMessage(bytes(0x21, 0x7F));
            fail("decoded unknown Lime id 0x217F");
        } catch (final NoSuchMessageException expected) {
            // expected
        }
        try {
            ProtocolHelper.decodeMessage(bytes(0x1C, 0x7F));
            fail("decoded unknown Lychee id 0x1C7F");
        } catch (final NoSuchMessageException expected) {
            // expected
        }
    }

    @Test
    public void negativeAndEightByteIntegersSurviveRoundTrip() throws Exception {
        final ProtocolBlockRobinLycheeGetModemStatusInformationResponse block = new ProtocolBlockRobinLycheeGetModemStatusInformationResponse();
        block.modemStatus = ProtocolEnumRobinLycheeModemStatus.IDLE;
        block.gsmRegStatus = ProtocolEnumRobinLycheeNetworkRegistrationStatus.REGISTERED_HOME;
        block.gprsRegStatus = ProtocolEnumRobinLycheeNetworkRegistrationStatus.REGISTERED_ROAMING;
        block.pppStatus = ProtocolEnumRobinLycheePppStatus.CONNECTED;
        // -300 needs two bytes and a sign. 0x123456789ABC has six significant bytes, and the hex
        // check below shows it zero-padded to eight as 0000123456789ABC.
        block.rss = new Nullable<Integer>(-300);
        block.cid = new Nullable<Long>(0x123456789ABCL);

        final byte[] encoded = block.encodeBytes();
        final ProtocolBlockRobinLycheeGetModemStatusInformationResponse decoded = (ProtocolBlockRobinLycheeGetModemStatusInformationResponse)
                ProtocolHelper.decodeMessage(encoded);

        // Besides restoring the values, the hex checks pin the form -300 takes: its magnitude 300
        // is 0x012C with the sign in the tag, not the two's-complement 0xFED4 (65536 - 300 =
        // 65236).
        assertEquals(Integer.valueOf(-300), decoded.rss.getValue());
        assertEquals(Long.valueOf(0x123456789ABCL), decoded.cid.getValue());
        // plmn is never set on the block, so it decodes to a null field.
        assertNull(decoded.plmn);
        // -300: sign bit set on the 2-byte integer tag, magnitude 0x012C
        assertTrue(StringUtil.byteArrayToHexString(encoded).contains("08C5012C"));
        // 0x123456789ABC needs the 8-byte integer tag
        assertTrue(StringUtil.byteArrayToHexString(encoded).contains("07C80000123456789ABC"));
    }

    @Test
    public void unknownEnumValueFallsBackOrIsRejected() throws Exception {
        // ConnectionState passes UNMAPPABLE to its factory: value 9 decodes to it.
        final ProtocolBlockRobinLimeConnectionStateResponse response = (ProtocolBlockRobinLimeConnectionStateResponse)
                MessageRegistryRobinLime.INSTANCE.decodeMessage(bytes(0x21, 0x02, 0x01, 0xC2, 0x09, 0x02, 0xC2, 0x04, 0x03, 0xC2, 0x04));
        // tcp carries 0x09, where the other messages carry 0x04 for CONNECTED, so the decoder must
        // map the unknown 9 to UNMAPPABLE instead of failing.
        assertEquals(ProtocolEnumRobinLimeConnectionState.UNMAPPABLE, response.tcp);
        // So does CanBusAccessMode: a CAN bus config whose access mode (its last byte) is 7 decodes to it.
        final ProtocolStructRobinLimeCanBusConfig canBus = new ProtocolStructRobinLimeCanBusConfig();
        canBus.id = 1;
        canBus.accessMode = new Nullable<ProtocolEnumRobinLimeCanBusAccessMode>(ProtocolEnumRobinLimeCanBusAccessMode.READ_WRITE);
        final ProtocolBlockRobinLimeCanApplicationConfigData config = new ProtocolBlockRobinLimeCanApplicationConfigData();
        config.canBusConfigs = Arrays.asList(canBus);
        final byte[] encoded = config.encodeBytes();
        // Patching the encoded bytes is how a value the enum cannot hold reaches the decoder. This
        // relies on accessMode being written as the message's last byte, holding READ_WRITE's
        // value before the patch.
        encoded[encoded.length - 1] = 7;
        assertEquals(ProtocolEnumRobinLimeCanBusAccessMode.UNMAPPABLE, ((ProtocolBlockRobinLimeCanApplicationConfigData)
                MessageRegistryRobinLime.INSTANCE.decodeMessage(encoded)).canBusConfigs.get(0).accessMode.getValue());

        // MbFlag has no fallback: value 9 in its flag list is rejected.
        final byte[] flags = bytes(0x1C, 0x4E, 0x01, 0x21, 0xC2, 0x09);
        // getMessage resolves 0x1C 0x4E to the mailbox flags block, so the MessageSyntaxException
        // that follows comes from flag value 9, not from an unknown id.
        assertTrue(MessageRegistryRobinLychee.INSTANCE.getMessage(flags) instanceof ProtocolBlockRobinLycheeMailboxGetFlagsResponse);
        try {
            MessageRegistryRobinLychee.INSTANCE.decodeMessage(flags);
            fail("decoded unknown mailbox flag 9");
        } catch (final MessageSyntaxException expected) {
            // expected
        }
    }
}
