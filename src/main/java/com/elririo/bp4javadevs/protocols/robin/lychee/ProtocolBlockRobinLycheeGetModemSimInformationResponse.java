/*
 * Holds the RobinLychee GetModemSimInformationResponse message, direction MO, with two required
 * strings: cid under key 1 and subscriberId under key 2. encode checks both with checkRequired
 * and, only when forSending is false, length-checks them against their ranges before writing them
 * with putString. decode checks both keys for presence and null, then reads them back in key
 * order. Exceptions inside either try block are rewrapped as MessageSyntaxException carrying
 * MESSAGE_DESCRIPTION.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Protocol block for RobinLychee protocol message GetModemSimInformationResponse 
 */
public final class ProtocolBlockRobinLycheeGetModemSimInformationResponse extends ProtocolBlockRobinLychee {

    // Messages in the protocol.
    public static final String MESSAGE_DESCRIPTION = "GetModemSimInformationResponse";
    public static final short MESSAGE_ID = (short) 0x1c81;
    public static final short PROTOCOL_ID = (short) 0x1c;
    public static final String PROTOCOL_NAME = "RobinLychee";
    // Elements of the message.
    private final static ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * Both keys are in both sets, so decode requires cid and subscriberId to be present and not
     * null.
     */
    private final static ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);
    // Properties of message elements and fields.
    public static final Range ELEMENTLENGTHRANGE_CID = RangesRobinLychee.LENGTH_SIMID;
    /**
     * The subscriberId length range comes from RangesRobinLychee.LENGTH_IMSI and the cid range
     * from LENGTH_SIMID. Only encode applies these ranges, and only when forSending is false;
     * decode checks neither.
     */
    public static final Range ELEMENTLENGTHRANGE_SUBSCRIBERID = RangesRobinLychee.LENGTH_IMSI;
    // Message direction
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

    // Attributes of the message.
    /**
     * SIM card id
     */
    public String cid = null;
    /**
     * Subscriber id EG IMSI
     */
    public String subscriberId = null;
    public ProtocolBlockRobinLycheeGetModemSimInformationResponse() {
    }

    /**
     * Builds the block directly from a received attribute; a decode failure is thrown from this
     * constructor.
     */
    public ProtocolBlockRobinLycheeGetModemSimInformationResponse(CompoundAttribute compoundAttribute) throws MessageSyntaxException {
        super();
        decode(compoundAttribute);
    }

    @Override
    public MessageDirection getMessageDirection() {
        return MESSAGE_DIRECTION;
    }

    public CompoundAttribute encode(boolean forSending) throws MessageSyntaxException {
        checkRequired(cid, MESSAGE_DESCRIPTION, "cid");
        // Both required checks run before any range check, so a null field goes to checkRequired
        // before checkRange sees it.
        checkRequired(subscriberId, MESSAGE_DESCRIPTION, "subscriberId");
        if (!forSending) {
            // checks only, if not sending.
            checkRange(ELEMENTLENGTHRANGE_CID, cid, MESSAGE_DESCRIPTION, "cid");
            checkRange(ELEMENTLENGTHRANGE_SUBSCRIBERID, subscriberId, MESSAGE_DESCRIPTION, "subscriberId");
        }
        CompoundAttribute attribute = new CompoundAttribute();
        // Keys 1 and 2 written here must match the keys decode reads and REQUIRED_ELEMENTS lists;
        // if only one side changes, a block this class encodes no longer decodes.
        try {
            // Put cid...
            attribute.putString(1, cid);
            // Put subscriberId...
            attribute.putString(2, subscriberId);
        } catch (Exception cause) {
            // For example, a putString failure with message X becomes "/encode: message
            // 'GetModemSimInformationResponse': encoding error: X", and the original exception is
            // kept as the cause.
            throw new MessageSyntaxException("/encode: message \'" + MESSAGE_DESCRIPTION + "\': encoding error: " + cause.getMessage(), cause);
        }
        return attribute;
    }

    public void decode(CompoundAttribute attribute) throws MessageSyntaxException {
        attribute.setContext(this.getClass().getName());
        try {
            attribute.checkRequired(REQUIRED_ELEMENTS);
            // cid is assigned before subscriberId is read, so if the second getStringRequired
            // fails, the instance already holds the new cid.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
            // cid...
            cid = attribute.getStringRequired(1);
            // subscriberId...
            subscriberId = attribute.getStringRequired(2);
        } catch (Exception cause) {
            throw new MessageSyntaxException("/decode: message \'" + MESSAGE_DESCRIPTION + "\': decoding error: " + cause.getMessage(), cause);
        }
    }

    /**
     * Prints cid under key 1 and subscriberId under key 2, in the same order as encode and decode.
     */
    @Override
    protected void toStringAttributes(ToStringBuilder builder) {
        // cid ...
        toStringAttribute(builder, 1, "cid", cid);
        // subscriberId ...
        toStringAttribute(builder, 2, "subscriberId", subscriberId);
    }

    @Override
    public String getMessageDescription() {
        return MESSAGE_DESCRIPTION;
    }

    @Override
    public short getMessageId() {
        return MESSAGE_ID;
    }

    @Override
    public short getProtocolId() {
        return PROTOCOL_ID;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }
}
