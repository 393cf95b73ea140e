/*
 * Carries a modem status report with protocol 28, message 7299 and direction MO, spread over eight
 * numbered elements. Keys 1 to 4 hold four required enums, and keys 5 to 8 hold four optional,
 * nullable numbers. encode first checks that the enum fields are set, then range-checks the
 * numbers unless optimistic is true, and only then fills a new CompoundAttribute. decode checks
 * that keys 1 to 4 are present and non-null, then reads all eight keys into the public fields.
 * toStringAttributes uses the same key and name pairs, so encode, decode and toStringAttributes
 * must change together whenever an element is added or renumbered.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.Nullable;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

public final class ProtocolBlockRobinLycheeGetModemStatusInformationResponse extends ProtocolBlockRobinLychee
{
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
	public static final short MESSAGE_ID = 7299;
	public static final String MESSAGE_DESCRIPTION = "GetModemStatusInformationResponse";
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	/**
	 * Keys 1 to 4 must be present in a decoded attribute, while keys 5 to 8 may be missing.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(
		Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4)
	);
	/**
	 * Same keys as REQUIRED_ELEMENTS, so each enum element must be both present and non-null, but
	 * the numeric elements may be absent or null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(
		Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4)
	);

	/**
	 * These ranges are applied in encode only, and only when optimistic is false; decode does not
	 * check them.
	 */
	public static final Range NUMBERRANGE_PLMN = RangesRobinLychee.NUMBER_PLMN;
	public static final Range NUMBERRANGE_LAC = RangesRobinLychee.NUMBER_LAC;
	public static final Range NUMBERRANGE_CID = RangesRobinLychee.NUMBER_CID;
	public static final Range NUMBERRANGE_RSS = RangesRobinLychee.NUMBER_RSSDBM;

	public ProtocolEnumRobinLycheeModemStatus modemStatus = null;
	public ProtocolEnumRobinLycheeNetworkRegistrationStatus gsmRegStatus = null;
	public ProtocolEnumRobinLycheeNetworkRegistrationStatus gprsRegStatus = null;
	public ProtocolEnumRobinLycheePppStatus pppStatus = null;
	/**
	 * Neither encode's required checks nor REQUIRED_ELEMENTS cover these four fields, so they may
	 * be left unset before encoding.
	 */
	public Nullable<Integer> plmn = null;
	public Nullable<Integer> lac = null;
	/**
	 * cid alone is a Long, so key 7 uses the Long put and get variants while keys 5, 6 and 8 use
	 * the Integer ones.
	 */
	public Nullable<Long> cid = null;
	public Nullable<Integer> rss = null;

	public ProtocolBlockRobinLycheeGetModemStatusInformationResponse()
	{
	}

	public ProtocolBlockRobinLycheeGetModemStatusInformationResponse(final CompoundAttribute ca)
		throws MessageSyntaxException
	{
		decode(ca);
	}

	//------------------//
	//protocolId
	//getProtocolId

	public short getProtocolId()
	{
		return PROTOCOL_ID;
	}

	//------------------//
	//protocolName
	//getProtocolName

	public java.lang.String getProtocolName()
	{
		return PROTOCOL_NAME;
	}

	//------------------//
	//messageId
	//getMessageId

	public short getMessageId()
	{
		return MESSAGE_ID;
	}

	//------------------//
	//messageDescription
	//getMessageDescription

	public java.lang.String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	//------------------//
	//messageDirection
	//getMessageDirection

	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}

	//------------------//
	//encode

	public CompoundAttribute encode(final boolean optimistic)
		throws MessageSyntaxException
	{
		// The required checks run before the optimistic test, so a missing enum field is rejected
		// even in optimistic mode.
		checkRequired(modemStatus, MESSAGE_DESCRIPTION, "modemStatus");
		checkRequired(gsmRegStatus, MESSAGE_DESCRIPTION, "gsmRegStatus");
		checkRequired(gprsRegStatus, MESSAGE_DESCRIPTION, "gprsRegStatus");
		checkRequired(pppStatus, MESSAGE_DESCRIPTION, "pppStatus");
		// When optimistic is true, the range checks are skipped and out-of-range numbers go
		// straight into the attribute.
		if(! optimistic)
		{
			checkRange(NUMBERRANGE_PLMN, plmn, MESSAGE_DESCRIPTION, "plmn");
			checkRange(NUMBERRANGE_LAC, lac, MESSAGE_DESCRIPTION, "lac");
			checkRange(NUMBERRANGE_CID, cid, MESSAGE_DESCRIPTION, "cid");
			checkRange(NUMBERRANGE_RSS, rss, MESSAGE_DESCRIPTION, "rss");
		}
		final CompoundAttribute ca = new CompoundAttribute();

		try
		{
			// Keys here must match decode and toStringAttributes; for example, plmn is key 5 in
			// all three.
			ca.putEnum(1, modemStatus);
			ca.putEnum(2, gsmRegStatus);
			ca.putEnum(3, gprsRegStatus);
			ca.putEnum(4, pppStatus);
			ca.putIntegerOptionalNullable(5, plmn);
			ca.putIntegerOptionalNullable(6, lac);
			ca.putLongOptionalNullable(7, cid);
			ca.putIntegerOptionalNullable(8, rss);
			return ca;
		} catch(Exception e)
		{
			throw new MessageSyntaxException(
				"/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: "
				+ e.getMessage(), e
			);
		}
	}

	//------------------//
	//decode

	public void decode(final CompoundAttribute ca)
		throws MessageSyntaxException
	{
		ca.setContext(getClass().getName());
		
		try
		{
			// Presence is checked before nulls, and both checks run before any field is assigned,
			// so a missing or null enum key leaves this object's fields untouched.
			ca.checkRequired(REQUIRED_ELEMENTS);
			ca.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			// From here on, fields are assigned one by one, so a failure at, say, key 3 leaves
			// modemStatus and gsmRegStatus already overwritten.
			modemStatus = ca.getEnumRequired(1, ProtocolEnumRobinLycheeModemStatus.FACTORY);
			gsmRegStatus = ca.getEnumRequired(2, ProtocolEnumRobinLycheeNetworkRegistrationStatus.FACTORY);
			gprsRegStatus = ca.getEnumRequired(3, ProtocolEnumRobinLycheeNetworkRegistrationStatus.FACTORY);
			pppStatus = ca.getEnumRequired(4, ProtocolEnumRobinLycheePppStatus.FACTORY);
			plmn = ca.getIntegerOptionalNullable(5);
			lac = ca.getIntegerOptionalNullable(6);
			cid = ca.getLongOptionalNullable(7);
			rss = ca.getIntegerOptionalNullable(8);
		} catch(Exception e)
		{
			// Every failure inside the block, including those from the two checks, is rethrown
			// with this message's description and the cause attached.
			throw new MessageSyntaxException(
				"/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: "
				+ e.getMessage(), e
			);
		}
	}

	//------------------//
	//toStringAttributes

	protected void toStringAttributes(final ToStringBuilder builder)
	{
		// Each entry pairs the element key with the field name so the printed form lines up with
		// the encoded keys.
		toStringAttribute(builder, 1, "modemStatus", modemStatus);
		toStringAttribute(builder, 2, "gsmRegStatus", gsmRegStatus);
		toStringAttribute(builder, 3, "gprsRegStatus", gprsRegStatus);
		toStringAttribute(builder, 4, "pppStatus", pppStatus);
		toStringAttribute(builder, 5, "plmn", plmn);
		toStringAttribute(builder, 6, "lac", lac);
		toStringAttribute(builder, 7, "cid", cid);
		toStringAttribute(builder, 8, "rss", rss);
	}
}
