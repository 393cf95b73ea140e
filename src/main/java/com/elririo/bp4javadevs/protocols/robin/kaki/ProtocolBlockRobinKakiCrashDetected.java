/*
 * Holds one crash-detected message as eight public fields and converts them to and from a
 * CompoundAttribute whose elements are numbered 1 to 8. encode first checks that the three
 * required fields are set, then checks each numeric field against its range unless told to skip,
 * and writes each field under its number. decode runs the presence and null checks on an incoming
 * attribute and reads the same numbers back into the fields. toStringAttributes uses the same
 * numbers, so a number changed in one method must be changed in all three.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Timestamp;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Block factory class for blocks of type Crash Detected (message ID 0x1B20, protocol ID 0x1B, protocol name RobinKaki).
 */
public final class ProtocolBlockRobinKakiCrashDetected extends ProtocolBlockRobinKaki {

    // message ID is 0x1B20
    @SuppressWarnings("PointlessArithmeticExpression")
    public static final short MESSAGE_ID = (short)(0x1B << 8) + 0x20;

    /**
     * 27 is 0x1B, the high byte of MESSAGE_ID: 0x1B << 8 is 6912, and adding 0x20 gives 6944,
     * which is 0x1B20.
     */
    public static final short PROTOCOL_ID = 27;

    public static final String PROTOCOL_NAME = "RobinKaki";

    public static final String MESSAGE_DESCRIPTION = "Crash detected";

    /**
     * Elements 1, 2 and 4 are eventTime, accMagnitude and odometer. These are the same three
     * fields that encode passes to checkRequired and that decode reads with the Required getters.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 4);

    /**
     * Covers every element from 1 to 8, so decode's null check also applies to the optional
     * elements.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7, 8);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    public static final Range NUMBERRANGE_ACCMAGNITUDE = RangesRobinKaki.NUMBER_ACCMAGNITUDE;

    public static final Range NUMBERRANGE_ACCDIRECTION = RangesRobinKaki.NUMBER_DIRECTION;

    public static final Range NUMBERRANGE_ODOMETER = RangesRobinKaki.NUMBER_ODOMETER;

    public static final Range NUMBERRANGE_SPEED = RangesRobinKaki.NUMBER_SPEED;

    public static final Range NUMBERRANGE_RPM = RangesRobinKaki.NUMBER_RPM;

    public static final Range NUMBERRANGE_THROTTLEPOS = RangesRobinKaki.NUMBER_PERCENTAGE;

    /**
     * Throttle position and engine load share the percentage range, so changing
     * RangesRobinKaki.NUMBER_PERCENTAGE affects both checks.
     */
    public static final Range NUMBERRANGE_ENGINELOAD = RangesRobinKaki.NUMBER_PERCENTAGE;

    /**
     * Attribute D1: Time of the event.
     */
    public Timestamp eventTime = null;

    /**
     * Attribute D2: Acceleration magnitude.
     */
    public Integer accMagnitude = null;

    /**
     * Attribute D3: Acceleration direction.
     */
    public Integer accDirection = null;

    /**
     * Attribute D4: Odometer reading when event occured.
     */
    public Long odometer = null;

    /**
     * Attribute D5: Speed when event occured.
     */
    public Integer speed = null;

    /**
     * Attribute D6: RPM when event occured.
     */
    public Integer rpm = null;

    /**
     * Attribute D7: Throttle position when event occured (percentage).
     */
    public Integer throttlePos = null;

    /**
     * Attribute D8: Engine load when event occured (percentage).
     */
    public Integer engineLoad = null;

    /**
     * Default constructor. Use to construct a block without attributes.
     */
    public ProtocolBlockRobinKakiCrashDetected() {
    }

    /**
     * Constructor for decoding the block from a compound attribute.
     * @param attribute compound attribute to decode
     * @throws MessageSyntaxException in case decoding fails
     */
    public ProtocolBlockRobinKakiCrashDetected(CompoundAttribute attribute) throws MessageSyntaxException {
        // A decoding failure propagates out of the constructor as decode's MessageSyntaxException,
        // so the caller never receives the instance.
        decode(attribute);
    }

    @Override
    public short getProtocolId() {
        return PROTOCOL_ID;
    }

    @Override
    public short getMessageId() {
        return MESSAGE_ID;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    @Override
    public String getMessageDescription() {
        return MESSAGE_DESCRIPTION;
    }

    @Override
    public CompoundAttribute encode(boolean a_skipNumberRangeChecks)
            throws MessageSyntaxException {
        final String context_ = "CrashDetected";

        // check required attributes first
        checkRequired(eventTime,"CrashDetected","eventTime");
        checkRequired(accMagnitude,"CrashDetected","accMagnitude");
        checkRequired(odometer,"CrashDetected","odometer");

        // check number ranges
        if (!a_skipNumberRangeChecks) {
            // When the flag is true, every range check here is skipped, but the required checks
            // above still run.
            checkRange(NUMBERRANGE_ACCMAGNITUDE, accMagnitude, context_, "accMagnitude");
            checkRange(NUMBERRANGE_ACCDIRECTION, accDirection, context_, "accDirection");
            checkRange(NUMBERRANGE_ODOMETER, odometer, context_, "odometer");
            checkRange(NUMBERRANGE_SPEED, speed, context_, "speed");
            checkRange(NUMBERRANGE_RPM, rpm, context_, "rpm");
            checkRange(NUMBERRANGE_THROTTLEPOS, throttlePos, context_, "throttlePos");
            checkRange(NUMBERRANGE_ENGINELOAD, engineLoad, context_, "engineLoad");
        }

        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            attribute.putTimestamp(1, eventTime);
            attribute.putInteger(2, accMagnitude);
            // Elements 3 and 5 to 8 use optional puts because their fields may be null. Elements
            // 1, 2 and 4 use plain puts because those fields have already passed checkRequired.
            attribute.putIntegerOptional(3, accDirection);
            attribute.putLong(4, odometer);
            attribute.putIntegerOptional(5, speed);
            attribute.putIntegerOptional(6, rpm);
            attribute.putIntegerOptional(7, throttlePos);
            attribute.putIntegerOptional(8, engineLoad);
        } catch (Exception e) {
            // Rewraps any exception from the puts, keeping it as the cause. The required and range
            // checks sit outside this try and are not rewrapped.
            throw new MessageSyntaxException("/encode: message '"+context_+"': encoding error: "+e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute) throws MessageSyntaxException {
        // The full class name is used as context here, whereas encode uses the short message name.
        final String context_ = getClass().getName();
        attribute.setContext(context_);
        try {

            // check required attributes first
            attribute.checkRequired(REQUIRED_ELEMENTS);

            // check illegal nulls
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.eventTime = attribute.getTimestampRequired(1);
            // Fields are assigned one at a time, so if a later getter throws, the earlier fields
            // already hold the new values.
            this.accMagnitude = attribute.getIntegerRequired(2);
            this.accDirection = attribute.getIntegerOptional(3);
            this.odometer = attribute.getLongRequired(4);
            this.speed = attribute.getIntegerOptional(5);
            this.rpm = attribute.getIntegerOptional(6);
            this.throttlePos = attribute.getIntegerOptional(7);
            this.engineLoad = attribute.getIntegerOptional(8);
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'CrashDetected': decoding error: "+e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
         // Each field is printed with the element number it is encoded and decoded under.
         toStringAttribute(builder, 1, "eventTime", this.eventTime);
         toStringAttribute(builder, 2, "accMagnitude", this.accMagnitude);
         toStringAttribute(builder, 3, "accDirection", this.accDirection);
         toStringAttribute(builder, 4, "odometer", this.odometer);
         toStringAttribute(builder, 5, "speed", this.speed);
         toStringAttribute(builder, 6, "rpm", this.rpm);
         toStringAttribute(builder, 7, "throttlePos", this.throttlePos);
         toStringAttribute(builder, 8, "engineLoad", this.engineLoad);
    }
}
