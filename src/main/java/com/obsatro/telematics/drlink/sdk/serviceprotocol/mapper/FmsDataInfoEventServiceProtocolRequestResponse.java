/*
 * Registers for the CAN FMS data event and decodes each event payload. mapRequestParameter sends
 * the event's signature, and mapResponseFrom reads a fixed little-endian run of groups, each led
 * by a 16-bit ts value, into a FmsRawDataInfo. That raw record then goes to
 * FmsDataInfoMapper.decodeFms, which produces the returned FmsDataInfo. The payload length decides
 * whether an 8-byte accumulated fuel value is read inside group 16, and bytes left after group 23
 * are read as groups 24 to 27. A payload too short for its layout is logged with position and
 * limit, and the underflow is rethrown.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.business.commons.tools.HexTool;
import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsDataInfoMapper;
import com.obsatro.telematics.drlink.sdk.client.diagnosis.FmsRawDataInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.log4j.Logger;

public class FmsDataInfoEventServiceProtocolRequestResponse
        extends AbstractServiceProtocolRequestResponse<Void, FmsDataInfo> {

    private static final Logger LOG                     = Logger
                                                                .getLogger(FmsDataInfoEventServiceProtocolRequestResponse.class);

    private static final int    EXTRA_EVENT_HEAD_SIZE = 2;

    /**
     * Byte count of every field read from TS0 through group 23 with no optional data, taking two
     * bytes per getInt16Array entry and n bytes per getByteArray(n). For example, group 6 takes 2
     * + 15*2 + 15*2 = 62 bytes and group 8 takes 2 + 201 = 203 bytes.
     */
    private static final int    MIN_PAYLOAD_SIZE      = 446;

    /**
     * Constant false, so logDebug prints nothing. Callers still build their message strings,
     * including the full hex dump of the payload.
     */
    private static final boolean DO_LOG_DEBUG = false;

    public FmsDataInfoEventServiceProtocolRequestResponse() {
        super(MessageSignature.Request.REGISTER_EVENT_LISTENER, MessageSignature.Response.FMS_DATA_INFO_EVENT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequestResponse#
     * mapRequestParameter(java.lang.Object)
     */
    @Override
    protected byte[] mapRequestParameter(final Void payload) {
        // The request is a generic listener registration; this event signature is the parameter
        // that selects FMS data.
        return LinkOsEvent.EVT_OS_CAN_FMS_DATA.getSignature();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequestResponse#mapResponseFrom
     * (byte[])
     */
    @Override
    public FmsDataInfo mapResponseFrom(final byte[] responsePayLoad) {
        logDebug("FMS DATA : " + HexTool.toHexString(responsePayLoad));
        final ByteBuffer buffer = ByteBuffer.wrap(responsePayLoad);
        // The buffer's own getShort, getInt and getLong calls below all depend on this
        // little-endian order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        boolean fmsPayloadContainsExtraData = false;

        // Payloads large enough also carry the 8 byte accumulated instantaneous fuel value, either
        // alone or ahead of the 20 bytes of groups 24 to 27.
        final int extraPayloadSize = buffer.limit() - MIN_PAYLOAD_SIZE;
        // For example, a 474-byte payload leaves a surplus of 28, so the fuel value is read and 20
        // bytes remain for groups 24 to 27. A 466-byte payload leaves 20, so the flag stays false
        // and those 20 bytes are still read as groups 24 to 27 after group 23.
        if (extraPayloadSize == 8 || extraPayloadSize >= 8 + 20) {
            fmsPayloadContainsExtraData = true;
        }

        // Filled field by field in wire order; every read advances the position, so reordering or
        // dropping a read shifts all later fields.
        FmsRawDataInfo fmsRawData = new FmsRawDataInfo();

        try {
            // The first 16-bit group stamp is consumed but not stored, unlike ts_1 onward.
            ServiceProtocolTool.skip16BitValue(buffer); // TS0
            fmsRawData.rec_state = buffer.getInt();

            logDebug("TS 1: pos="+buffer.position());
            fmsRawData.ts_1 = buffer.getShort();
            fmsRawData.wspeed = buffer.getShort();
            fmsRawData.wspeed_max = buffer.getShort();
            fmsRawData.clutch = buffer.get();
            fmsRawData.brake = buffer.get();
            fmsRawData.cruise_con = buffer.get();
            fmsRawData.pto_state = buffer.get();

            logDebug("TS 2: pos="+buffer.position());
            fmsRawData.ts_2 = buffer.getShort();
            fmsRawData.acc_pedal = buffer.get();
            fmsRawData.engine_percent_load = buffer.get();

            logDebug("TS 3: pos="+buffer.position());
            fmsRawData.ts_3 = buffer.getShort();
            fmsRawData.fuel_used = buffer.getInt();

            logDebug("TS 4: pos="+buffer.position());
            fmsRawData.ts_4 = buffer.getShort();
            fmsRawData.fuel_level = buffer.get();

            logDebug("TS 5: pos="+buffer.position());
            fmsRawData.ts_5 = buffer.getShort();
            fmsRawData.espeed = buffer.getShort();
            fmsRawData.espeed_max = buffer.getShort();

            logDebug("TS 6: pos="+buffer.position());
            fmsRawData.ts_6 = buffer.getShort();
            // Two arrays of 15 entries each follow ts_6.
            fmsRawData.axle_weight = ServiceProtocolTool.getInt16Array(buffer, 15);
            fmsRawData.axle_tires = ServiceProtocolTool.getInt16Array(buffer, 15);

            logDebug("TS 7: pos="+buffer.position());
            fmsRawData.ts_7 = buffer.getShort();
            fmsRawData.ehours = buffer.getInt();

            logDebug("TS 8: pos="+buffer.position());
            fmsRawData.ts_8 = buffer.getShort();
            // Fixed 201-byte field, the largest in the layout.
            fmsRawData.vehicle_id = ServiceProtocolTool.getByteArray(buffer, 201);

            logDebug("TS 9: pos="+buffer.position());
            fmsRawData.ts_9 = buffer.getShort();
            fmsRawData.request_sup = buffer.get();
            fmsRawData.diagnostic_sup = buffer.get();
            fmsRawData.sw_version = ServiceProtocolTool.getByteArray(buffer, 4);

            logDebug("TS 10: pos="+buffer.position());
            fmsRawData.ts_10 = buffer.getShort();
            fmsRawData.hr_vehicle_distance = buffer.getInt();

            logDebug("TS 11: pos="+buffer.position());
            fmsRawData.ts_11 = buffer.getShort();
            fmsRawData.service_distance = buffer.getShort();

            logDebug("TS 12: pos="+buffer.position());
            fmsRawData.ts_12 = buffer.getShort();
            fmsRawData.drive_recognize = buffer.get();
            fmsRawData.driver1_wstate = buffer.get();
            fmsRawData.driver2_wstate = buffer.get();
            fmsRawData.driver1_card = buffer.get();
            fmsRawData.driver2_card = buffer.get();
            fmsRawData.driver1_time_rel_states = buffer.get();
            fmsRawData.driver2_time_rel_states = buffer.get();
            fmsRawData.overspeed = buffer.get();
            fmsRawData.overspeed_max = buffer.get();
            fmsRawData.direction = buffer.get();
            fmsRawData.tacho_performance = buffer.get();
            fmsRawData.handling_info = buffer.get();
            fmsRawData.tacho_event = buffer.get();
            fmsRawData.vspeed = buffer.getShort();
            fmsRawData.vspeed_max = buffer.getShort();

            logDebug("TS 13: pos="+buffer.position());
            fmsRawData.ts_13 = buffer.getShort();
            fmsRawData.temperature = buffer.get();
            fmsRawData.temperature_max = buffer.get();

            logDebug("TS 14: pos="+buffer.position());
            fmsRawData.ts_14 = buffer.getShort();
            fmsRawData.ambient_temperature = buffer.getShort();
            fmsRawData.ambient_temperature_min = buffer.getShort();
            fmsRawData.ambient_temperature_max = buffer.getShort();

            logDebug("TS 15: pos="+buffer.position());
            fmsRawData.ts_15 = buffer.getShort();
            fmsRawData.driver_id_1 = ServiceProtocolTool.getByteArray(buffer, 20);
            fmsRawData.driver_id_2 = ServiceProtocolTool.getByteArray(buffer, 20);

            logDebug("TS 16: pos="+buffer.position());
            fmsRawData.ts_16 = buffer.getShort();
            fmsRawData.fuel_rate = buffer.getShort();
            fmsRawData.inst_fuel_economy = buffer.getShort();
            // The optional 8 bytes sit between inst_fuel_economy and ts_17, so they must be
            // consumed here. If they were read later, every field from ts_17 on would be misread
            // by 8 bytes.
            if(fmsPayloadContainsExtraData) {
                fmsRawData.accumulatedInstantaneousFuel_ul = buffer.getLong();
                
            }

            logDebug("TS 17: pos="+buffer.position());
            fmsRawData.ts_17 = buffer.getShort();
            fmsRawData.pto = buffer.get();

            logDebug("TS 18: pos="+buffer.position());
            fmsRawData.ts_18 = buffer.getShort();
            fmsRawData.high_resolution_fuel_used = buffer.getInt();

            logDebug("TS 19: pos="+buffer.position());
            fmsRawData.ts_19 = buffer.getShort();
            fmsRawData.air_pressure_circuit_1 = buffer.get();
            fmsRawData.air_pressure_circuit_2 = buffer.get();

            logDebug("TS 20: pos="+buffer.position());
            fmsRawData.ts_20 = buffer.getShort();
            fmsRawData.aftertreatment_level = buffer.get();

            logDebug("TS 21: pos="+buffer.position());
            fmsRawData.ts_21 = buffer.getShort();
            fmsRawData.tell_tale_block_id = buffer.get();
            fmsRawData.tell_tale_status = ServiceProtocolTool.getByteArray(buffer, 15);

            logDebug("TS 22: pos="+buffer.position());
            fmsRawData.ts_22 = buffer.getShort();
            fmsRawData.gross_combination_vehicle_weight = buffer.getShort();

            logDebug("TS 23: pos="+buffer.position());
            fmsRawData.ts_23 = buffer.getShort();
            fmsRawData.retarder_torque_mode = buffer.get();
            fmsRawData.retarder_torque = buffer.get();
            fmsRawData.retarder_selection = buffer.get();

            // Groups 24 to 27 need 20 bytes. This branch completes only when the bytes left after
            // group 23 number zero or at least 20; any count from 1 to 19 underflows inside it.
            if (buffer.hasRemaining()) {

                logDebug("TS 24: pos="+buffer.position());
                fmsRawData.ts_24 = buffer.getShort();
                fmsRawData.vehicle_distance = buffer.getInt();

                logDebug("TS 25: pos="+buffer.position());
                fmsRawData.ts_25 = buffer.getShort();
                fmsRawData.engine_operation_since_rebuild = buffer.getInt();

                logDebug("TS 26: pos="+buffer.position());
                fmsRawData.ts_26 = buffer.getShort();
                fmsRawData.time_since_engine_start = buffer.getShort();

                logDebug("TS 27: pos="+buffer.position());
                fmsRawData.ts_27 = buffer.getShort();
                fmsRawData.aspeed_front = buffer.getShort();
            }

        } catch (BufferUnderflowException e) {
            // Rethrowing means no partially filled record reaches decodeFms; the caller sees the
            // failure.
            LOG.error("FMS DATA buffer position=" + buffer.position() + " limit=" + buffer.limit(), e);
            throw e;
        }

        // Decoding is done only after the whole raw record has been read.
        final FmsDataInfo decodeFms = FmsDataInfoMapper.decodeFms(fmsRawData);
        logDebug("FMS DECODED : " + decodeFms);
        return decodeFms;
    }
    
    /**
     * Writes to standard output rather than the class logger, and only when DO_LOG_DEBUG is true.
     */
    private void logDebug(String message) {
        if(DO_LOG_DEBUG) {
            System.out.println(FmsDataInfoEventServiceProtocolRequestResponse.class.getSimpleName() + ": " + message);
        }
    }

}
