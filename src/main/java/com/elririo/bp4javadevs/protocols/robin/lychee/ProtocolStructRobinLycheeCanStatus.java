/*
 * Converts a status record between public fields and a CompoundAttribute keyed by integers 1 to
 * 15: three enums and an integer bitrate under keys 1 to 4, then a boolean, a Timestamp and nine
 * Long counters under 5 to 15. canInfo stores it under its key 4 and passes this FACTORY to
 * getStructOptional to rebuild it while decoding. The no-argument constructor leaves everything
 * null for a caller to fill before encode, and encode, decode and toStringAttributes all follow
 * the same numbering.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.IProtocolStructFactory;
import com.elririo.bp4javadevs.ProtocolStruct;
import com.elririo.bp4javadevs.Timestamp;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolStructRobinLycheeCanStatus extends ProtocolStruct {

    // static factory instance
    public static final IProtocolStructFactory<ProtocolStructRobinLycheeCanStatus> FACTORY = new IProtocolStructFactory<ProtocolStructRobinLycheeCanStatus>() {
        public ProtocolStructRobinLycheeCanStatus create(CompoundAttribute compoundAttribute) throws AttributeAccessException {
            // Decoding happens inside the private constructor, so a failure throws out of create
            // and no object is handed back.
            return new ProtocolStructRobinLycheeCanStatus(compoundAttribute);
        }
    };
    // private constructor 
    private ProtocolStructRobinLycheeCanStatus(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        decode(compoundAttribute);
    }

    // default constructor 
    public ProtocolStructRobinLycheeCanStatus() {
    }

    /**
     * Keys 1 to 4 are accessMode, idMode, type and bitrate, the four fields read with Required
     * getters and passed to checkRequired in encode; keys 5 to 15 may be omitted.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4);

    /**
     * Covers every key from 1 to 15, so each optional element is also passed to checkIllegalNulls.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);
    // attribute: accessMode
    public ProtocolEnumRobinLycheeCanAccessMode accessMode = null;

    // attribute: idMode
    public ProtocolEnumRobinLycheeCanIdMode idMode = null;

    // attribute: type
    public ProtocolEnumRobinLycheeCanType type = null;

    // attribute: bitrate
    public Integer bitrate = null;

    /**
     * Used only by encode when lowConstraints is false; decode stores whatever bitrate arrives.
     */
    public static final Range NUMBERRANGE_BITRATE = RangesRobinLychee.NUMBER_BITRATE;
    // attribute: connected
    public Boolean connected = null;

    // attribute: countResetTime_s
    public Timestamp countResetTime_s = null;

    // attribute: countFramesReceived
    public Long countFramesReceived = null;

    /**
     * The nine counter fields from here down to countMessageLostErrors each get their own
     * constant, but all of them refer to the same RangesRobinLychee.NUMBER_UINT63_T, so changing
     * that one range changes the limit of every counter at once.
     */
    public static final Range NUMBERRANGE_COUNTFRAMESRECEIVED = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countStuffErrors
    public Long countStuffErrors = null;

    public static final Range NUMBERRANGE_COUNTSTUFFERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countFormErrors
    public Long countFormErrors = null;

    public static final Range NUMBERRANGE_COUNTFORMERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countAckErrors
    public Long countAckErrors = null;

    public static final Range NUMBERRANGE_COUNTACKERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countCrcErrors
    public Long countCrcErrors = null;

    public static final Range NUMBERRANGE_COUNTCRCERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countRecessiveBitErrors
    public Long countRecessiveBitErrors = null;

    public static final Range NUMBERRANGE_COUNTRECESSIVEBITERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countDominantBitErrors
    public Long countDominantBitErrors = null;

    public static final Range NUMBERRANGE_COUNTDOMINANTBITERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countAckDelimiterErrors
    public Long countAckDelimiterErrors = null;

    public static final Range NUMBERRANGE_COUNTACKDELIMITERERRORS = RangesRobinLychee.NUMBER_UINT63_T;
    // attribute: countMessageLostErrors
    public Long countMessageLostErrors = null;

    public static final Range NUMBERRANGE_COUNTMESSAGELOSTERRORS = RangesRobinLychee.NUMBER_UINT63_T;

    /**
     * All checks run before any element is written, so a failing check never yields a partial
     * CompoundAttribute; connected and countResetTime_s have no range constant and are never
     * range-checked.
     */
    public CompoundAttribute encode(boolean lowConstraints) throws AttributeAccessException {
        // Only the four fields under keys 1 to 4 go through checkRequired, matching
        // REQUIRED_ELEMENTS, and these calls run whatever the value of lowConstraints.
        checkRequired(accessMode, "canStatus", "accessMode");
        checkRequired(idMode, "canStatus", "idMode");
        checkRequired(type, "canStatus", "type");
        checkRequired(bitrate, "canStatus", "bitrate");
        // With lowConstraints true all ten range checks are skipped and only the four required
        // checks remain; for example, a bitrate outside NUMBER_BITRATE is not rejected here.
        if (!lowConstraints) {
            checkRange(NUMBERRANGE_BITRATE, bitrate, "canStatus", "bitrate");
            // The counters are optional, yet each one is passed to checkRange whether it is set or
            // not.
            checkRange(NUMBERRANGE_COUNTFRAMESRECEIVED, countFramesReceived, "canStatus", "countFramesReceived");
            checkRange(NUMBERRANGE_COUNTSTUFFERRORS, countStuffErrors, "canStatus", "countStuffErrors");
            checkRange(NUMBERRANGE_COUNTFORMERRORS, countFormErrors, "canStatus", "countFormErrors");
            checkRange(NUMBERRANGE_COUNTACKERRORS, countAckErrors, "canStatus", "countAckErrors");
            checkRange(NUMBERRANGE_COUNTCRCERRORS, countCrcErrors, "canStatus", "countCrcErrors");
            checkRange(NUMBERRANGE_COUNTRECESSIVEBITERRORS, countRecessiveBitErrors, "canStatus", "countRecessiveBitErrors");
            checkRange(NUMBERRANGE_COUNTDOMINANTBITERRORS, countDominantBitErrors, "canStatus", "countDominantBitErrors");
            checkRange(NUMBERRANGE_COUNTACKDELIMITERERRORS, countAckDelimiterErrors, "canStatus", "countAckDelimiterErrors");
            checkRange(NUMBERRANGE_COUNTMESSAGELOSTERRORS, countMessageLostErrors, "canStatus", "countMessageLostErrors");
        }
        // Built only after every check has passed; the put calls below write the keys in ascending
        // order from 1 to 15.
        CompoundAttribute ce = new CompoundAttribute();
        try {
            // attribute: accessMode 
            ce.putEnum(1, accessMode);
            // attribute: idMode 
            ce.putEnum(2, idMode);
            // attribute: type 
            ce.putEnum(3, type);
            // attribute: bitrate 
            ce.putInteger(4, bitrate);
            // attribute: connected 
            ce.putBooleanOptional(5, connected);
            // attribute: countResetTime_s 
            ce.putTimestampOptional(6, countResetTime_s);
            // attribute: countFramesReceived 
            ce.putLongOptional(7, countFramesReceived);
            // attribute: countStuffErrors 
            ce.putLongOptional(8, countStuffErrors);
            // attribute: countFormErrors 
            ce.putLongOptional(9, countFormErrors);
            // attribute: countAckErrors 
            ce.putLongOptional(10, countAckErrors);
            // attribute: countCrcErrors 
            ce.putLongOptional(11, countCrcErrors);
            // attribute: countRecessiveBitErrors 
            ce.putLongOptional(12, countRecessiveBitErrors);
            // attribute: countDominantBitErrors 
            ce.putLongOptional(13, countDominantBitErrors);
            // attribute: countAckDelimiterErrors 
            ce.putLongOptional(14, countAckDelimiterErrors);
            // attribute: countMessageLostErrors 
            ce.putLongOptional(15, countMessageLostErrors);
        } catch (Exception ex) {
            // An exception from any put call is rethrown with the struct name 'canStatus' and the
            // original message, keeping the original exception as its cause.
            throw new AttributeAccessException("/encode: struct '" + "canStatus" + "': encoding error: " + ex.getMessage(), ex);
        }
        return (ce);
    }

    /**
     * Fills the fields key by key from 1 to 15; fields assigned before a failing read keep their
     * new values, so reusing an existing object can leave it partly updated.
     */
    public void decode(CompoundAttribute compoundAttribute) throws AttributeAccessException {
        try {
            // check for required elements as specified by type definition (without 'optional' specifier) 
            compoundAttribute.setContext(this.getClass().getName());
            // If checkRequired or checkIllegalNulls throws, no field has been assigned yet, so the
            // object keeps its earlier values.
            compoundAttribute.checkRequired(REQUIRED_ELEMENTS);
            compoundAttribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // attribute: accessMode
            accessMode = compoundAttribute.getEnumRequired(1, ProtocolEnumRobinLycheeCanAccessMode.FACTORY);
            // attribute: idMode
            idMode = compoundAttribute.getEnumRequired(2, ProtocolEnumRobinLycheeCanIdMode.FACTORY);
            // attribute: type
            type = compoundAttribute.getEnumRequired(3, ProtocolEnumRobinLycheeCanType.FACTORY);
            // attribute: bitrate
            bitrate = compoundAttribute.getIntegerRequired(4);
            // attribute: connected
            connected = compoundAttribute.getBooleanOptional(5);
            // attribute: countResetTime_s
            countResetTime_s = compoundAttribute.getTimestampOptional(6);
            // attribute: countFramesReceived
            countFramesReceived = compoundAttribute.getLongOptional(7);
            // attribute: countStuffErrors
            countStuffErrors = compoundAttribute.getLongOptional(8);
            // attribute: countFormErrors
            countFormErrors = compoundAttribute.getLongOptional(9);
            // attribute: countAckErrors
            countAckErrors = compoundAttribute.getLongOptional(10);
            // attribute: countCrcErrors
            countCrcErrors = compoundAttribute.getLongOptional(11);
            // attribute: countRecessiveBitErrors
            countRecessiveBitErrors = compoundAttribute.getLongOptional(12);
            // attribute: countDominantBitErrors
            countDominantBitErrors = compoundAttribute.getLongOptional(13);
            // attribute: countAckDelimiterErrors
            countAckDelimiterErrors = compoundAttribute.getLongOptional(14);
            // attribute: countMessageLostErrors
            countMessageLostErrors = compoundAttribute.getLongOptional(15);
        }
        catch (Exception ex) {
            // Wraps every failure, including one from the key checks, with the struct name and the
            // original message text.
            throw new AttributeAccessException("/decode: struct '" + "canStatus" + "': decoding error: " + ex.getMessage(), ex);
        }
    }

    /**
     * Prints every field with its key, so optional fields that were never set are passed in as
     * null.
     */
    protected void toStringAttributes(ToStringBuilder ts) {
        toStringAttribute(ts, 1, "accessMode", accessMode);
        toStringAttribute(ts, 2, "idMode", idMode);
        toStringAttribute(ts, 3, "type", type);
        toStringAttribute(ts, 4, "bitrate", bitrate);
        toStringAttribute(ts, 5, "connected", connected);
        toStringAttribute(ts, 6, "countResetTime_s", countResetTime_s);
        toStringAttribute(ts, 7, "countFramesReceived", countFramesReceived);
        toStringAttribute(ts, 8, "countStuffErrors", countStuffErrors);
        toStringAttribute(ts, 9, "countFormErrors", countFormErrors);
        toStringAttribute(ts, 10, "countAckErrors", countAckErrors);
        toStringAttribute(ts, 11, "countCrcErrors", countCrcErrors);
        toStringAttribute(ts, 12, "countRecessiveBitErrors", countRecessiveBitErrors);
        toStringAttribute(ts, 13, "countDominantBitErrors", countDominantBitErrors);
        toStringAttribute(ts, 14, "countAckDelimiterErrors", countAckDelimiterErrors);
        toStringAttribute(ts, 15, "countMessageLostErrors", countMessageLostErrors);
    }
}
