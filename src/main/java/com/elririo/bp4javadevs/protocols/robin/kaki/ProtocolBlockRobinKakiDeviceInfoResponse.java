/*
 * Represents a device-info response with seven fields, including a nested dongle version struct,
 * two byte-array addresses and a Boolean flag, and converts them to and from elements 1 to 7 of a
 * CompoundAttribute. encode requires five of the fields, applies value and length range checks
 * unless told to skip, and writes each field with a put suited to its type. decode checks presence
 * and nulls, then reads each element with the matching getter, building the struct through its
 * FACTORY. Element numbers must stay aligned across encode, decode and toStringAttributes.
 */
package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Block factory class for blocks of type Device Info Response (message ID 0x1B09, protocol ID 0x1B, protocol name RobinKaki).
 */
public final class ProtocolBlockRobinKakiDeviceInfoResponse extends ProtocolBlockRobinKaki {

    // message ID is 0x1B09
    @SuppressWarnings("PointlessArithmeticExpression")
    public static final short MESSAGE_ID = (short)(0x1B << 8) + 0x09;

    /**
     * 27 is 0x1B, the high byte of MESSAGE_ID: 0x1B << 8 is 6912, and adding 0x09 gives 6921,
     * which is 0x1B09.
     */
    public static final short PROTOCOL_ID = 27;

    public static final String PROTOCOL_NAME = "RobinKaki";

    public static final String MESSAGE_DESCRIPTION = "Device Info Response";

    /**
     * Elements 2, 3, 5, 6 and 7 are muid, dongleVersionInfo, the two addresses and isAuthorized,
     * matching the five checkRequired calls in encode. refid (1) and vin (4) may be absent.
     */
    private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(2, 3, 5, 6, 7);

    /**
     * Covers all seven elements, so the optional refid and vin are null-checked as well.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5, 6, 7);

    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    public static final Range NUMBERRANGE_REFID = RangesRobinKaki.NUMBER_ID;

    /**
     * The ELEMENTLENGTHRANGE constants are passed to the same checkRange method as the numeric
     * refid range, but they are applied to the string and byte-array fields.
     */
    public static final Range ELEMENTLENGTHRANGE_MUID = RangesRobinKaki.LENGTH_MUID;

    public static final Range ELEMENTLENGTHRANGE_VIN = RangesRobinKaki.LENGTH_VIN;

    public static final Range ELEMENTLENGTHRANGE_BTADDRESSDONGLE = RangesRobinKaki.LENGTH_BLUETOOTHADDRESS;

    /**
     * Both Bluetooth address fields are checked against one shared length range.
     */
    public static final Range ELEMENTLENGTHRANGE_BTADDRESSSMARTPHONE = RangesRobinKaki.LENGTH_BLUETOOTHADDRESS;

    /**
     * Attribute D1: Request ID.
     */
    public Integer refid = null;

    /**
     * Attribute D2: Muid.
     */
    public String muid = null;

    /**
     * Attribute D3: Dongle version info.
     */
    public ProtocolStructRobinKakiDongleVersionInfo dongleVersionInfo = null;

    /**
     * Attribute D4: Vin.
     */
    public String vin = null;

    /**
     * Attribute D5: Bt address dongle.
     */
    public byte[] btAddressDongle = null;

    /**
     * Attribute D6: Bt address smartphone.
     */
    public byte[] btAddressSmartphone = null;

    /**
     * Attribute D7: Is authorized.
     */
    public Boolean isAuthorized = null;

    /**
     * Default constructor. Use to construct a block without attributes.
     */
    public ProtocolBlockRobinKakiDeviceInfoResponse() {
    }

    /**
     * Constructor for decoding the block from a compound attribute.
     * @param attribute compound attribute to decode
     * @throws MessageSyntaxException in case decoding fails
     */
    public ProtocolBlockRobinKakiDeviceInfoResponse(CompoundAttribute attribute) throws MessageSyntaxException {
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
        final String context_ = "DeviceInfoResponse";

        // check required attributes first
        checkRequired(muid,"DeviceInfoResponse","muid");
        // These required checks run before the range checks and outside the try, so a failure here
        // is not rewrapped as an encoding error.
        checkRequired(dongleVersionInfo,"DeviceInfoResponse","dongleVersionInfo");
        checkRequired(btAddressDongle,"DeviceInfoResponse","btAddressDongle");
        checkRequired(btAddressSmartphone,"DeviceInfoResponse","btAddressSmartphone");
        checkRequired(isAuthorized,"DeviceInfoResponse","isAuthorized");

        // check number ranges
        if (!a_skipNumberRangeChecks) {
            checkRange(NUMBERRANGE_REFID, refid, context_, "refid");
            checkRange(ELEMENTLENGTHRANGE_MUID, muid, context_, "muid");
            checkRange(ELEMENTLENGTHRANGE_VIN, vin, context_, "vin");
            checkRange(ELEMENTLENGTHRANGE_BTADDRESSDONGLE, btAddressDongle, context_, "btAddressDongle");
            checkRange(ELEMENTLENGTHRANGE_BTADDRESSSMARTPHONE, btAddressSmartphone, context_, "btAddressSmartphone");
        }

        final CompoundAttribute attribute = new CompoundAttribute();
        try {
            // refid and vin are the only fields written with optional puts, because they are the
            // only ones not checked as required above.
            attribute.putIntegerOptional(1, refid);
            attribute.putString(2, muid);
            // The skip flag is passed on, so the nested struct is checked under the same setting
            // as this block.
            attribute.putStruct(3, dongleVersionInfo, a_skipNumberRangeChecks);
            attribute.putStringOptional(4, vin);
            attribute.putBytes(5, btAddressDongle);
            attribute.putBytes(6, btAddressSmartphone);
            attribute.putBoolean(7, isAuthorized);
        } catch (Exception e) {
            // Rewraps any exception from the puts, keeping it as the cause.
            throw new MessageSyntaxException("/encode: message '"+context_+"': encoding error: "+e.getMessage(), e);
        }
        return attribute;
    }

    @Override
    public void decode(final CompoundAttribute attribute) throws MessageSyntaxException {
        final String context_ = getClass().getName();
        attribute.setContext(context_);
        try {

            // check required attributes first
            attribute.checkRequired(REQUIRED_ELEMENTS);

            // check illegal nulls
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

            // decode attributes
            this.refid = attribute.getIntegerOptional(1);
            // Fields are assigned in element order, so if a later getter throws, the earlier
            // fields keep their new values.
            this.muid = attribute.getStringRequired(2);
            // The struct is rebuilt through its FACTORY rather than read as a plain value.
            this.dongleVersionInfo = attribute.getStructRequired(3, ProtocolStructRobinKakiDongleVersionInfo.FACTORY);
            this.vin = attribute.getStringOptional(4);
            this.btAddressDongle = attribute.getBytesRequired(5);
            this.btAddressSmartphone = attribute.getBytesRequired(6);
            this.isAuthorized = attribute.getBooleanRequired(7);
        } catch (Exception e) {
            throw new MessageSyntaxException("/decode: message 'DeviceInfoResponse': decoding error: "+e.getMessage(), e);
        }
    }

    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
         // Each field is printed with the element number it is encoded and decoded under.
         toStringAttribute(builder, 1, "refid", this.refid);
         toStringAttribute(builder, 2, "muid", this.muid);
         toStringAttribute(builder, 3, "dongleVersionInfo", this.dongleVersionInfo);
         toStringAttribute(builder, 4, "vin", this.vin);
         toStringAttribute(builder, 5, "btAddressDongle", this.btAddressDongle);
         toStringAttribute(builder, 6, "btAddressSmartphone", this.btAddressSmartphone);
         toStringAttribute(builder, 7, "isAuthorized", this.isAuthorized);
    }
}
