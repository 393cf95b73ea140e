/*
 * Registers for the GPS valid event and decodes its little-endian payload into GpsInfo. The header
 * fields are read or skipped in strict order, then up to 16 six-byte satellite records follow,
 * each marked as used for the fix from a 32-bit mask. A failure while reading satellites is
 * logged, and the satellites read so far are kept. A failure in the header is not caught and
 * propagates to the caller.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.GpsInfo;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.LinkOsEvent;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.MessageSignature;
import com.obsatro.telematics.drlink.sdk.serviceprotocol.ServiceProtocolTool;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class GpsInfoEventProtocolRequestResponse extends AbstractServiceProtocolRequestResponse<Void, GpsInfo> {

    private static final Logger LOG = Logger.getLogger(GpsInfoEventProtocolRequestResponse.class);
    
    public GpsInfoEventProtocolRequestResponse() {
        super(MessageSignature.Request.REGISTER_EVENT_LISTENER, MessageSignature.Response.GPS_INFO_EVENT);
    }

    /* (non-Javadoc)
     * @see com.obsatro.telematics.drlink.sdk.serviceprotocol.mapper.AbstractServiceProtocolRequestResponse#mapRequestParameter(java.lang.Object)
     */
    @Override
    protected byte[] mapRequestParameter(Void requestParameter) {
        // The listener registration carries this event signature to choose GPS events.
        return LinkOsEvent.EVT_OS_GPS_VALID.getSignature();
    }

    @Override
    public GpsInfo mapResponseFrom(final byte[] responsePayLoad) {
        final ByteBuffer buffer = ByteBuffer.wrap(responsePayLoad);
        // The multi-byte reads that the buffer performs itself, such as the satellite mask and the
        // satellite shorts, depend on this order.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // skip Trace Segment Id
        ServiceProtocolTool.skip16BitValue(buffer);

        // Status and quality are the two bytes right after the skipped 16-bit segment id.
        final GpsInfo.Status status = GpsInfo.Status.fromParameterValue(buffer.get());
        final GpsInfo.Quality quality = GpsInfo.Quality.fromParameterValue(buffer.get());

        // TrackingInfo
        ServiceProtocolTool.skip8BitValue(buffer);

        final byte fixMode = buffer.get();

        final double latitude = ServiceProtocolTool.getGpsCoordinate(buffer);
        final double longitude = ServiceProtocolTool.getGpsCoordinate(buffer);

        // Timestamp
        final Date timestamp = ServiceProtocolTool.getFleetecTimestampAsUTCDate(buffer);

        // Velocity
        ServiceProtocolTool.skip16BitValue(buffer);

        // Altitude
        ServiceProtocolTool.skip16BitValue(buffer);

        // HeadingValue
        ServiceProtocolTool.skip16BitValue(buffer);

        // PositionHdop
        ServiceProtocolTool.skip16BitValue(buffer);

        // NumSats
        ServiceProtocolTool.skip8BitValue(buffer);

        final GpsInfo.AntennaStatus antennaStatus = GpsInfo.AntennaStatus.fromParameterValue(buffer.get());

        // AntennaCurrent
        ServiceProtocolTool.skip16BitValue(buffer);

        // Hacc
        ServiceProtocolTool.skip32BitValue(buffer);

        // Vacc
        ServiceProtocolTool.skip32BitValue(buffer);

        // GpsIdMask
        // Bit set in the mask indicate that the particular satellite is currently used for the GPS fix.
        final int usedSatelliteMask = buffer.getInt();

        // SpeedAcc
        ServiceProtocolTool.skip32BitValue(buffer);

        // TimeAcc
        ServiceProtocolTool.skip16BitValue(buffer);

        // Pdop
        ServiceProtocolTool.skip16BitValue(buffer);

        // Tdop
        ServiceProtocolTool.skip16BitValue(buffer);

        // FixFlags
        ServiceProtocolTool.skip16BitValue(buffer);

        // PositionEph
        ServiceProtocolTool.skip16BitValue(buffer);

        // GpsNoiseLevel
        ServiceProtocolTool.skip8BitValue(buffer);

        // Read as a signed byte: a count above 127 becomes negative, so the loop below runs zero
        // times.
        final byte numberOfSatellites = buffer.get();

        List<GpsInfo.SatelliteInfo> satelliteInfos = new LinkedList<GpsInfo.SatelliteInfo>();
        
        try{
            // The count is capped at 16, so a payload claiming 20 satellites yields only the first
            // 16 records.
            for (int iSatelliteNumber=0; iSatelliteNumber < Math.min(numberOfSatellites, 16); iSatelliteNumber++) {
               GpsInfo.SatelliteInfo satelliteInfo = getSatelliteInfo(buffer);
               satelliteInfo.isUsedForGpsFix = isUsedForGpsFix(satelliteInfo.number, usedSatelliteMask);
               satelliteInfos.add(satelliteInfo);
            }
        }
        catch (IndexOutOfBoundsException fltpe){
            LOG.error("IndexOutOfBoundsException while parsing GPS Info", fltpe);
            LOG.error("Limit=" + buffer.limit() + "Position=" + buffer.position());
        }
        catch (BufferUnderflowException bue){
            LOG.error("BufferUnderflowException while parsing GPS Info", bue);
            LOG.error("Limit=" + buffer.limit() + "Position=" + buffer.position());
        }
        catch (BufferOverflowException boe){
            LOG.error("BufferOverflowException while parsing GPS Info", boe);
            LOG.error("Limit=" + buffer.limit() + "Position=" + buffer.position());
        }

        // Velocity, altitude, heading and the accuracy fields were skipped, so only these values
        // reach the result.
        return new GpsInfo(latitude, longitude, timestamp, status, quality, fixMode, antennaStatus, satelliteInfos);
    }

    /**
     * Each record is 6 bytes: id byte, SNR byte, then two 16-bit values for PRN and azimuth.
     */
    private GpsInfo.SatelliteInfo getSatelliteInfo(final ByteBuffer buffer) {
        final byte satelliteId = buffer.get();
        final byte satelliteSnr = buffer.get();
        final short satellitePrn = buffer.getShort();
        final short satelliteAzimuth = buffer.getShort();
        return new GpsInfo.SatelliteInfo(satelliteId, satelliteSnr, satellitePrn, satelliteAzimuth);
    }

    /**
     * Satellite n maps to mask bit n-1. For example, with mask 0x5, satellite 3 tests bit value 4,
     * which is set, so the result is true. Numbers outside 1 to 32 always give false; number 32
     * tests the sign bit, which the equality check still handles.
     */
    private boolean isUsedForGpsFix(final int satelliteNumber, final int usedSatelliteMask) {
        boolean isUsedForGpsFix = false;

        if (satelliteNumber >= 1 && satelliteNumber <= 32) {
            final int testingBit = 1 << (satelliteNumber - 1);
            isUsedForGpsFix = (usedSatelliteMask & testingBit) == testingBit;
        }
        return isUsedForGpsFix;
    }
}
