/*
 * Holds one snapshot of raw values as public, mutable fields and renders them for logs. It has no
 * parsing or validation of its own, so whatever fills the fields decides their scale and meaning.
 * The values sit in groups, each led by a ts_ field, and toString prints every field in
 * declaration order. Boxed types let any single value stay null when it was not filled, and such a
 * value prints as null. Byte arrays print through HexTool and int arrays through Arrays.toString,
 * so raw identifiers show as hex rather than as object references.
 */
package com.obsatro.telematics.drlink.sdk.client.diagnosis;

import com.obsatro.business.commons.tools.HexTool;

import java.io.Serializable;
import java.util.Arrays;

public class FmsRawDataInfo implements Serializable {

    /**
     * The stream identifier is pinned, so Java serialization keeps reading older streams after
     * fields are added. Changing the type of an existing field makes reading streams written
     * before the change fail.
     */
    private static final long serialVersionUID = 1;

    /**
     * Printed in binary by toString, so it must be set before toString is called.
     * Integer.toBinaryString takes a primitive int, and unboxing a null here throws
     * NullPointerException. For example, 5 prints as 101.
     */
    public Integer rec_state;
    /**
     * Leads the group of values declared up to the next ts_ field; the same pattern repeats
     * through ts_27.
     */
    public Short ts_1;
    public Short wspeed;
    public Short wspeed_max;
    /**
     * Byte and Short hold signed values, so a raw byte 0xC8 prints as -56 and a raw short 0xFFFF
     * prints as -1. Readers that expect unsigned values must mask with 0xFF or 0xFFFF.
     */
    public Byte clutch;
    public Byte brake;
    public Byte cruise_con;
    public Byte pto_state;
    public Short ts_2;
    public Byte acc_pedal;
    public Byte engine_percent_load;
    public Short ts_3;
    public Integer fuel_used;
    public Short ts_4;
    public Byte fuel_level;
    public Short ts_5;
    public Short espeed;
    public Short espeed_max;
    public Short ts_6;
    /**
     * This class sets no length rule for either array; a null array prints as null through
     * Arrays.toString.
     */
    public int[] axle_weight;
    public int[] axle_tires;
    public Short ts_7;
    public Integer ehours;
    public Short ts_8;
    /**
     * Raw bytes kept without conversion to text; toString shows them through HexTool.toHexString.
     */
    public byte[] vehicle_id;
    public Short ts_9;
    public Byte request_sup;
    public Byte diagnostic_sup;
    public byte[] sw_version;
    public Short ts_10;
    public Integer hr_vehicle_distance;
    public Short ts_11;
    public Short service_distance;
    public Short ts_12;
    public Byte drive_recognize;
    public Byte driver1_wstate;
    public Byte driver2_wstate;
    public Byte driver1_card;
    public Byte driver2_card;
    public Byte driver1_time_rel_states;
    public Byte driver2_time_rel_states;
    public Byte overspeed;
    public Byte overspeed_max;
    public Byte direction;
    public Byte tacho_performance;
    public Byte handling_info;
    public Byte tacho_event;
    public Short vspeed;
    public Short vspeed_max;
    public Short ts_13;
    public Byte temperature;
    public Byte temperature_max;
    public Short ts_14;
    public Short ambient_temperature;
    public Short ambient_temperature_min;
    public Short ambient_temperature_max;
    public Short ts_15;
    public byte[] driver_id_1;
    public byte[] driver_id_2;
    public Short ts_16;
    public Short fuel_rate;
    public Short inst_fuel_economy;
    /**
     * The only Long field, so it can hold values beyond what the Integer fields can hold.
     */
    public Long accumulatedInstantaneousFuel_ul;
    public Short ts_17;
    public Byte pto;
    public Short ts_18;
    public Integer high_resolution_fuel_used;
    public Short ts_19;
    public Byte air_pressure_circuit_1;
    public Byte air_pressure_circuit_2;
    public Short ts_20;
    public Byte aftertreatment_level;
    public Short ts_21;
    public Byte tell_tale_block_id;
    /**
     * This class does not tie the array's length to tell_tale_block_id; whatever fills the fields
     * must keep the two consistent.
     */
    public byte[] tell_tale_status;
    public Short ts_22;
    public Short gross_combination_vehicle_weight;
    public Short ts_23;
    public Byte retarder_torque_mode;
    public Byte retarder_torque;
    public Byte retarder_selection;
    public Short ts_24;
    public Integer vehicle_distance;
    public Short ts_25;
    public Integer engine_operation_since_rebuild;
    public Short ts_26;
    public Short time_since_engine_start;
    public Short ts_27;
    /**
     * Last field; toString ends with it, so a field added after it needs a matching term before
     * the closing brace.
     */
    public Short aspeed_front;

    @Override
    public String toString() {
        // Built by plain string concatenation, so boxed fields print through their own toString
        // and a null prints as null, except rec_state. A new field is left out of the output until
        // a term is added here.
        return "FmsRawDataInfo{" +
                "rec_state=" + Integer.toBinaryString(rec_state) +
                ", ts_1=" + ts_1 +
                ", wspeed=" + wspeed +
                ", wspeed_max=" + wspeed_max +
                ", clutch=" + clutch +
                ", brake=" + brake +
                ", cruise_con=" + cruise_con +
                ", pto_state=" + pto_state +
                ", ts_2=" + ts_2 +
                ", acc_pedal=" + acc_pedal +
                ", engine_percent_load=" + engine_percent_load +
                ", ts_3=" + ts_3 +
                ", fuel_used=" + fuel_used +
                ", ts_4=" + ts_4 +
                ", fuel_level=" + fuel_level +
                ", ts_5=" + ts_5 +
                ", espeed=" + espeed +
                ", espeed_max=" + espeed_max +
                ", ts_6=" + ts_6 +
                ", axle_weight=" + Arrays.toString(axle_weight) +
                ", axle_tires=" + Arrays.toString(axle_tires) +
                ", ts_7=" + ts_7 +
                ", ehours=" + ehours +
                ", ts_8=" + ts_8 +
                ", vehicle_id=" + HexTool.toHexString(vehicle_id) +
                ", ts_9=" + ts_9 +
                ", request_sup=" + request_sup +
                ", diagnostic_sup=" + diagnostic_sup +
                ", sw_version=" + HexTool.toHexString(sw_version) +
                ", ts_10=" + ts_10 +
                ", hr_vehicle_distance=" + hr_vehicle_distance +
                ", ts_11=" + ts_11 +
                ", service_distance=" + service_distance +
                ", ts_12=" + ts_12 +
                ", drive_recognize=" + drive_recognize +
                ", driver1_wstate=" + driver1_wstate +
                ", driver2_wstate=" + driver2_wstate +
                ", driver1_card=" + driver1_card +
                ", driver2_card=" + driver2_card +
                ", driver1_time_rel_states=" + driver1_time_rel_states +
                ", driver2_time_rel_states=" + driver2_time_rel_states +
                ", overspeed=" + overspeed +
                ", overspeed_max=" + overspeed_max +
                ", direction=" + direction +
                ", tacho_performance=" + tacho_performance +
                ", handling_info=" + handling_info +
                ", tacho_event=" + tacho_event +
                ", vspeed=" + vspeed +
                ", vspeed_max=" + vspeed_max +
                ", ts_13=" + ts_13 +
                ", temperature=" + temperature +
                ", temperature_max=" + temperature_max +
                ", ts_14=" + ts_14 +
                ", ambient_temperature=" + ambient_temperature +
                ", ambient_temperature_min=" + ambient_temperature_min +
                ", ambient_temperature_max=" + ambient_temperature_max +
                ", ts_15=" + ts_15 +
                ", driver_id_1=" + HexTool.toHexString(driver_id_1) +
                ", driver_id_2=" + HexTool.toHexString(driver_id_2) +
                ", ts_16=" + ts_16 +
                ", fuel_rate=" + fuel_rate +
                ", inst_fuel_economy=" + inst_fuel_economy +
                ", accumulatedInstantaneousFuel_ul=" + accumulatedInstantaneousFuel_ul +
                ", ts_17=" + ts_17 +
                ", pto=" + pto +
                ", ts_18=" + ts_18 +
                ", high_resolution_fuel_used=" + high_resolution_fuel_used +
                ", ts_19=" + ts_19 +
                ", air_pressure_circuit_1=" + air_pressure_circuit_1 +
                ", air_pressure_circuit_2=" + air_pressure_circuit_2 +
                ", ts_20=" + ts_20 +
                ", aftertreatment_level=" + aftertreatment_level +
                ", ts_21=" + ts_21 +
                ", tell_tale_block_id=" + tell_tale_block_id +
                ", tell_tale_status=" + HexTool.toHexString(tell_tale_status) +
                ", ts_22=" + ts_22 +
                ", gross_combination_vehicle_weight=" + gross_combination_vehicle_weight +
                ", ts_23=" + ts_23 +
                ", retarder_torque_mode=" + retarder_torque_mode +
                ", retarder_torque=" + retarder_torque +
                ", retarder_selection=" + retarder_selection +
                ", ts_24=" + ts_24 +
                ", vehicle_distance=" + vehicle_distance +
                ", ts_25=" + ts_25 +
                ", engine_operation_since_rebuild=" + engine_operation_since_rebuild +
                ", ts_26=" + ts_26 +
                ", time_since_engine_start=" + time_since_engine_start +
                ", ts_27=" + ts_27 +
                ", aspeed_front=" + aspeed_front +
                '}';
    }
}
