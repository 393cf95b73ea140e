/*
 * Converts an FmsRawDataInfo into an FmsDataInfo by running a fixed series of static decoders,
 * each writing one field. Each decoder checks its FmsDataFrame bit in rec_state and, for most
 * values, a range on the raw field, then applies a fixed scale factor. When a check fails the
 * field is set to null, so a missing frame reads as no value rather than zero. Each decoder reads
 * only the raw input and writes its own field, so their order in decodeFms does not affect the
 * result.
 */
package com.obsatro.telematics.drlink.sdk.client.diagnosis;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.FmsDataInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

public class FmsDataInfoMapper {
    public static FmsDataInfo decodeFms(FmsRawDataInfo fmsRawDataInfo) {
        FmsDataInfo fmsDataInfo = new FmsDataInfo();
        // Copied unchanged as frameMask; every decoder below reads the same rec_state.
        fmsDataInfo.frameMask = fmsRawDataInfo.rec_state;

        decodeWheelSpeed(fmsDataInfo, fmsRawDataInfo);
        decodeFuelUsed(fmsDataInfo, fmsRawDataInfo);
        decodeFuelLevel(fmsDataInfo, fmsRawDataInfo);
        decodeEngineSpeed(fmsDataInfo, fmsRawDataInfo);
        decodeEngineHours(fmsDataInfo, fmsRawDataInfo);
        decodeVin(fmsDataInfo, fmsRawDataInfo);
        decodeSoftwareVersion(fmsDataInfo, fmsRawDataInfo);
        decodeVehicleDistanceHiRes(fmsDataInfo, fmsRawDataInfo);
        decodeVehicleSpeed(fmsDataInfo, fmsRawDataInfo);
        decodePto(fmsDataInfo, fmsRawDataInfo);
        decodeFuelUsedHiRes(fmsDataInfo, fmsRawDataInfo);
        decodeVehicleDistance(fmsDataInfo, fmsRawDataInfo);
        decodeEngineOperationTime(fmsDataInfo, fmsRawDataInfo);
        decodeTimeSinceEngineStart(fmsDataInfo, fmsRawDataInfo);
        decodeFrontAxleSpeed(fmsDataInfo, fmsRawDataInfo);

        return fmsDataInfo;
    }

    private static void decodeWheelSpeed(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Needs the CCVS1 frame (TS_1) and a non-negative raw value; scaled by 1/256, so raw 25600
        // gives 100.0.
        if ( FmsDataFrame.TS_1.isAvailable(fmsRawDataInfo.rec_state) &&
                fmsRawDataInfo.wspeed >= 0)
            fmsDataInfo.wheelSpeed = 1 / 256.0 * fmsRawDataInfo.wspeed;
        else
            fmsDataInfo.wheelSpeed = null;
    }

    private static void decodeFuelUsed(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Half a unit per bit: raw 1000 gives 500.0; negative raw values count as missing.
        if (FmsDataFrame.TS_3.isAvailable(fmsRawDataInfo.rec_state) &&
            fmsRawDataInfo.fuel_used >= 0)
            fmsDataInfo.fuelUsed = fmsRawDataInfo.fuel_used / 2.0;
        else
            fmsDataInfo.fuelUsed = null;
    }

    private static void decodeFuelLevel(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // The level byte is read unsigned; 0..250 maps to 0.0..100.0 in steps of 0.4, while
        // 251..255 (bytes -5 to -1) yield null. Example: byte -6 is 250, giving 100.0.
        if (FmsDataFrame.TS_4.isAvailable(fmsRawDataInfo.rec_state) && 
            makeUnsigned(fmsRawDataInfo.fuel_level) <= 250)
            fmsDataInfo.fuelLevel = 0.4 * makeUnsigned(fmsRawDataInfo.fuel_level);
        else
            fmsDataInfo.fuelLevel = null;
    }

    private static void decodeEngineSpeed(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // 0.125 per bit, so raw 8000 gives 1000.0.
        if ( FmsDataFrame.TS_5.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.espeed >= 0)
            fmsDataInfo.engineSpeed = 0.125d * (fmsRawDataInfo.espeed);
        else
            fmsDataInfo.engineSpeed = null;
    }

    private static void decodeEngineHours(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // 0.05 per bit, then times 3600: raw 20 gives 1.0, times 3600 is 3600.0.
        if (FmsDataFrame.TS_7.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.ehours >= 0)
            fmsDataInfo.engineHours = fmsRawDataInfo.ehours * 0.05d * 3600.0;
        else
            fmsDataInfo.engineHours = null;
    }

    private static void decodeVin(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Only the frame bit is checked; the byte array is turned into a string by the
        // length-prefixed helper.
        if (FmsDataFrame.TS_8.isAvailable(fmsRawDataInfo.rec_state))
            fmsDataInfo.vin = ServiceProtocolTool.getStringFromBytesWithLeadingLength(fmsRawDataInfo.vehicle_id);
        else
            fmsDataInfo.vin = null;

    }

    private static void decodeSoftwareVersion(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Requires exactly four bytes and a first byte other than 0xFF once read unsigned.
        if ( FmsDataFrame.TS_9.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.sw_version.length == 4 && 
                makeUnsigned(fmsRawDataInfo.sw_version[0]) != 255) {
            StringBuilder swVersion = new StringBuilder();
            // Bytes are decoded with the platform default charset, then a dot is inserted after
            // the second character: the bytes of '0402' become '04.02'.
            swVersion.append(new String(fmsRawDataInfo.sw_version));
            swVersion.insert(2, ".");
            fmsDataInfo.fmsVersion = swVersion.toString();
        }
        else
            fmsDataInfo.fmsVersion = null;

    }

    private static void decodeVehicleDistanceHiRes(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // 5 per bit: raw 200 gives 1000.0.
        if (FmsDataFrame.TS_10.isAvailable(fmsRawDataInfo.rec_state) &&
                fmsRawDataInfo.hr_vehicle_distance >= 0)
            fmsDataInfo.vehicleDistanceHiRes = 5d * fmsRawDataInfo.hr_vehicle_distance;
        else
            fmsDataInfo.vehicleDistanceHiRes = null;
    }

    private static void decodeVehicleSpeed(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Vehicle speed comes from the tachograph frame (TS_12), not CCVS1, with the same 1/256
        // scale as wheel speed.
        if (FmsDataFrame.TS_12.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.vspeed >= 0)
            fmsDataInfo.vehicleSpeed = 1 / 256.0 * fmsRawDataInfo.vspeed;
        else
            fmsDataInfo.vehicleSpeed = null;
    }

    private static void decodePto(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Stays null unless a case below sets it: when TS_1 is missing, or when pto_state is not
        // 0x0, 0x5 or 0x1F.
        FmsDataInfo.PtoState s = null;
        if(FmsDataFrame.TS_1.isAvailable(fmsRawDataInfo.rec_state)) {
            switch(fmsRawDataInfo.pto_state) {
            case 0x0:
                s = FmsDataInfo.PtoState.OFF_OR_DISABLED;
                break;
            case 0x5:
                // State 0x5 defers to the PTO drive engagement frame (TS_17): pto values 0..3 map
                // to NO_PTO, AT_LEAST_ONE_PTO, ERROR and NOT_AVAILABLE; without TS_17, or for any
                // other pto value, the result stays null.
                if(FmsDataFrame.TS_17.isAvailable(fmsRawDataInfo.rec_state)) {
                    switch(fmsRawDataInfo.pto) {
                    case 0x0:
                        s = FmsDataInfo.PtoState.NO_PTO;
                        break;
                    case 0x1:
                        s = FmsDataInfo.PtoState.AT_LEAST_ONE_PTO;
                        break;
                    case 0x2:
                        s = FmsDataInfo.PtoState.ERROR;
                        break;
                    case 0x3:
                        s = FmsDataInfo.PtoState.NOT_AVAILABLE;
                        break;
                    }
                }
                break;
            // 0x1F maps directly to NOT_AVAILABLE without looking at TS_17.
            case 0x1F:
                s = FmsDataInfo.PtoState.NOT_AVAILABLE;
                break;
            }               
        }
        fmsDataInfo.pto = s;
    }

    private static void decodeFuelUsedHiRes(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // 1/1000 per bit: raw 1500 gives 1.5.
        if (FmsDataFrame.TS_18.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.high_resolution_fuel_used >= 0)
            fmsDataInfo.fuelUsedHiRes = 1 / 1000.0 * fmsRawDataInfo.high_resolution_fuel_used;
        else
            fmsDataInfo.fuelUsedHiRes = null;
    }

    private static void decodeVehicleDistance(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // 125 per bit: raw 8 gives 1000.0.
        if (FmsDataFrame.TS_24.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.vehicle_distance >= 0)
            fmsDataInfo.vehicleDistance = fmsRawDataInfo.vehicle_distance * 125.0;
        else
            fmsDataInfo.vehicleDistance = null;

    }

    private static void decodeEngineOperationTime(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Scale factor 1, so the value is only widened to double: raw 42 gives 42.0.
        if (FmsDataFrame.TS_25.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.engine_operation_since_rebuild >= 0)
            fmsDataInfo.engineOperationTime = (double)fmsRawDataInfo.engine_operation_since_rebuild * 1d;
        else
            fmsDataInfo.engineOperationTime = null;
    }

    private static void decodeTimeSinceEngineStart(FmsDataInfo fmsDataInfo,
        FmsRawDataInfo fmsRawDataInfo) {
        // Same unit scale, taken from the DM26 frame (TS_26).
        if (FmsDataFrame.TS_26.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.time_since_engine_start >= 0)
            fmsDataInfo.timeSinceEngineStart = fmsRawDataInfo.time_since_engine_start * 1d;
        else
            fmsDataInfo.timeSinceEngineStart = null;
    }

    private static void decodeFrontAxleSpeed(FmsDataInfo fmsDataInfo,
            FmsRawDataInfo fmsRawDataInfo) {

        // Front axle speed from TS_27 with the 1/256 scale: raw 512 gives 2.0.
        if (FmsDataFrame.TS_27.isAvailable(fmsRawDataInfo.rec_state) && 
                fmsRawDataInfo.aspeed_front >= 0)
            fmsDataInfo.frontAxleSpeed = 1 / 256.0 * fmsRawDataInfo.aspeed_front;
        else
            fmsDataInfo.frontAxleSpeed = null;
    }

    // --- HELPER FUNCTIONS ---

    private static long makeUnsigned(Byte value) {
        long w = value;
        // 0xff + 1 is 256, so -1 becomes 255 and -128 becomes 128; non-negative values pass
        // through. Unboxing a null value throws NullPointerException.
        if (w < 0) w = 0xff + 1 + w;
        return w;
    }
}
