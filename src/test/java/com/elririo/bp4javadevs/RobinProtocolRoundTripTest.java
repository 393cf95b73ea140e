/*
 * Round-trips one block from each protocol: a Lychee CAN PHY info response with a list of nested
 * structs and enums, and a Lime CAN application config whose structs hold Nullable fields. Each
 * test fills a block, encodes it and decodes the bytes through the protocol's registry. It then
 * checks the block type and every value set, and that fields left unset come back null. The Lychee
 * test also re-encodes the decoded block and expects identical bytes.
 */
package com.elririo.bp4javadevs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elririo.bp4javadevs.protocols.robin.lime.MessageRegistryRobinLime;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolBlockRobinLimeCanApplicationConfigData;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeCanBusAccessMode;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolEnumRobinLimeCanBusApplication;
import com.elririo.bp4javadevs.protocols.robin.lime.ProtocolStructRobinLimeCanBusConfig;
import com.elririo.bp4javadevs.protocols.robin.lychee.MessageRegistryRobinLychee;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolBlockRobinLycheeGetCanPhyInfoResponse;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeCanAccessMode;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeCanIdMode;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeCanPhyCapability;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolEnumRobinLycheeCanType;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolStructRobinLycheeCanInfo;
import com.elririo.bp4javadevs.protocols.robin.lychee.ProtocolStructRobinLycheeCanStatus;

import java.util.Arrays;

import org.junit.Test;

/**
 * A block built by a caller goes to bytes with encodeBytes() and comes back from the bytes, as the
 * same block type with the same values, through its protocol registry.
 */
public class RobinProtocolRoundTripTest {

    @Test
    public void lycheeBlockWithListOfNestedStructsAndEnumsSurvivesRoundTrip() throws Exception {
        final ProtocolStructRobinLycheeCanStatus status = new ProtocolStructRobinLycheeCanStatus();
        status.accessMode = ProtocolEnumRobinLycheeCanAccessMode.READ_WRITE;
        status.idMode = ProtocolEnumRobinLycheeCanIdMode.ID_29_BIT;
        status.type = ProtocolEnumRobinLycheeCanType.HIGH_SPEED;
        status.bitrate = 500000;
        // One hour (3600000 ms) is added to a millisecond base. The check below compares getTime()
        // values, so only the instant has to survive the round trip.
        status.countResetTime_s = new Timestamp(946684800000L + 3600000L);
        // 70000 is 0x011170, more than two bytes, so the count must come back through an integer
        // wider than the small id values.
        status.countFramesReceived = 70000L;
        final ProtocolStructRobinLycheeCanInfo first = new ProtocolStructRobinLycheeCanInfo();
        first.id = 1;
        first.loadResistorOn = true;
        first.capabilities = ProtocolEnumRobinLycheeCanPhyCapability.READ_WRITE;
        first.status = status;
        final ProtocolStructRobinLycheeCanInfo second = new ProtocolStructRobinLycheeCanInfo();
        second.id = 2;
        // second gets no status and no loadResistorOn, so the list holds one struct with a nested
        // status and one without, and both must decode in place.
        second.capabilities = ProtocolEnumRobinLycheeCanPhyCapability.READ_ONLY;
        final ProtocolBlockRobinLycheeGetCanPhyInfoResponse block = new ProtocolBlockRobinLycheeGetCanPhyInfoResponse();
        block.canInfo = Arrays.asList(first, second);
        block.canSensorSupplyCapable = true;
        // canSensorSupplyOn (optional) is left out

        final byte[] bytes = block.encodeBytes();
        final IProtocolBlock decoded = MessageRegistryRobinLychee.INSTANCE.decodeMessage(bytes);

        // 0x1C is the same first byte the Lychee ids in the rules tests start with.
        assertEquals(0x1C, bytes[0]);
        assertTrue(decoded instanceof ProtocolBlockRobinLycheeGetCanPhyInfoResponse);
        final ProtocolBlockRobinLycheeGetCanPhyInfoResponse response = (ProtocolBlockRobinLycheeGetCanPhyInfoResponse) decoded;
        assertEquals(Boolean.TRUE, response.canSensorSupplyCapable);
        assertNull(response.canSensorSupplyOn);
        assertEquals(2, response.canInfo.size());
        final ProtocolStructRobinLycheeCanInfo info = response.canInfo.get(0);
        assertEquals(Integer.valueOf(1), info.id);
        assertEquals(Boolean.TRUE, info.loadResistorOn);
        assertEquals(ProtocolEnumRobinLycheeCanPhyCapability.READ_WRITE, info.capabilities);
        assertEquals(ProtocolEnumRobinLycheeCanAccessMode.READ_WRITE, info.status.accessMode);
        assertEquals(ProtocolEnumRobinLycheeCanIdMode.ID_29_BIT, info.status.idMode);
        assertEquals(ProtocolEnumRobinLycheeCanType.HIGH_SPEED, info.status.type);
        assertEquals(Integer.valueOf(500000), info.status.bitrate);
        assertEquals(status.countResetTime_s.getTime(), info.status.countResetTime_s.getTime());
        assertEquals(Long.valueOf(70000L), info.status.countFramesReceived);
        // connected was never set on status, so it comes back null while its sibling fields hold
        // values.
        assertNull(info.status.connected);
        assertEquals(ProtocolEnumRobinLycheeCanPhyCapability.READ_ONLY, response.canInfo.get(1).capabilities);
        // The unset nested status decodes as null. Re-encoding the decoded block below must then
        // reproduce the bytes exactly, so decoding keeps absent attributes absent rather than
        // filling in defaults.
        assertNull(response.canInfo.get(1).status);
        // Encoding the decoded block gives the same bytes again.
        assertArrayEquals(bytes, response.encodeBytes());
    }

    @Test
    public void limeBlockWithListOfStructsAndNullablesSurvivesRoundTrip() throws Exception {
        final ProtocolStructRobinLimeCanBusConfig fms = new ProtocolStructRobinLimeCanBusConfig();
        fms.id = 1;
        fms.applicationMode = new Nullable<ProtocolEnumRobinLimeCanBusApplication>(ProtocolEnumRobinLimeCanBusApplication.FMS);
        fms.bitrate = new Nullable<Integer>(250000);
        // loadResistorOn here and the unassigned accessMode give the two empty cases on one
        // struct, so the decode has to keep them apart.
        fms.loadResistorOn = new Nullable<Boolean>(null);
        // accessMode (optional) is left out
        final ProtocolStructRobinLimeCanBusConfig rdl = new ProtocolStructRobinLimeCanBusConfig();
        rdl.id = 2;
        // rdl sets only accessMode besides its id, the reverse of fms, so each optional field is
        // present in one struct and absent in the other.
        rdl.accessMode = new Nullable<ProtocolEnumRobinLimeCanBusAccessMode>(ProtocolEnumRobinLimeCanBusAccessMode.READ);
        final ProtocolBlockRobinLimeCanApplicationConfigData block = new ProtocolBlockRobinLimeCanApplicationConfigData();
        block.canBusConfigs = Arrays.asList(fms, rdl);

        final byte[] bytes = block.encodeBytes();
        final IProtocolBlock decoded = MessageRegistryRobinLime.INSTANCE.decodeMessage(bytes);

        assertEquals(0x21, bytes[0]);
        // After the Lime prefix 0x21 comes 0x07, the second id byte of the CAN application config
        // message.
        assertEquals(0x07, bytes[1]);
        assertTrue(decoded instanceof ProtocolBlockRobinLimeCanApplicationConfigData);
        final ProtocolBlockRobinLimeCanApplicationConfigData data = (ProtocolBlockRobinLimeCanApplicationConfigData) decoded;
        assertEquals(2, data.canBusConfigs.size());
        final ProtocolStructRobinLimeCanBusConfig first = data.canBusConfigs.get(0);
        assertEquals(Integer.valueOf(1), first.id);
        assertEquals(ProtocolEnumRobinLimeCanBusApplication.FMS, first.applicationMode.getValue());
        assertEquals(Integer.valueOf(250000), first.bitrate.getValue());
        // sent as an explicit null: present, holding null
        assertNull(first.loadResistorOn.getValue());
        // left out: absent
        assertNull(first.accessMode);
        final ProtocolStructRobinLimeCanBusConfig second = data.canBusConfigs.get(1);
        assertEquals(Integer.valueOf(2), second.id);
        // applicationMode was never assigned on rdl, so the field itself is null rather than a
        // Nullable.
        assertNull(second.applicationMode);
        assertEquals(ProtocolEnumRobinLimeCanBusAccessMode.READ, second.accessMode.getValue());
    }
}
