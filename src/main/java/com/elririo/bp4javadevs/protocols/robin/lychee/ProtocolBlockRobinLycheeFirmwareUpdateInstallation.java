package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7224 of protocol 28, sent from platform to device. Both elements are optional: encode
 * has no presence checks, and the fields are written with the optional put methods.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFirmwareUpdateInstallation extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c38 is 7168 + 56 = 7224.
	 */
	public static final short MESSAGE_ID = 0x1c38; 	// 7224
 	public static final String MESSAGE_DESCRIPTION = "FirmwareUpdateInstallation";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
	/**
	 * There is no REQUIRED_ELEMENTS set, so elements 1 and 2 may be absent. An element that is
	 * present must not carry null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	public static final Range ELEMENTLENGTHRANGE_SIGNATURE = RangesRobinLychee.LENGTH_SIGNATURE;
	public static final Range ELEMENTLENGTHRANGE_ENCRYPTIONKEY = RangesRobinLychee.LENGTH_CIPHERKEY;

	/*-- Protocol block elements 																																-*/
	
	/**
	 * <div class='JavaDoc'>
	 * Element (1):
	 * Signature over firmware
	 * <hr/></div>
	 */
	public byte[] signature = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (2):
	 * Encryption key
	 * <hr/></div>
	 */
	public byte[] encryptionKey = null;

  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7224): FirmwareUpdateInstallation
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MT:</td><td>Mobile Terminating (platform->device)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFirmwareUpdateInstallation()
	{	
		super();
	}
  /**
   * Protocol block to message structure decoder.
   *
   * @param attributeToDecode Attribute to decode into this protocol block message structure.
   * May not be {@code null}.
   * @throws MessageSyntaxException A message syntax error was encountered during decoding.
   * See {@link MessageSyntaxException} class description for details.
   */
	public ProtocolBlockRobinLycheeFirmwareUpdateInstallation(CompoundAttribute attributeToDecode) throws MessageSyntaxException
	{
    decode(attributeToDecode);
	}

	@Override
	public short getProtocolId()
	{
		return PROTOCOL_ID;
	}

	@Override
	public String getProtocolName()
	{
		return PROTOCOL_NAME;
	}

	@Override
	public short getMessageId()
	{
		return MESSAGE_ID;
	}

  @Override
  public MessageDirection getMessageDirection()
  {
    return MESSAGE_DIRECTION;
  }

	/**
	 * Get the message's description string.
	 *
	 * @return The message's description string.
	 */
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	/**
	 * Encode this protocol block message's data into a compound attribute.
	 *
	 * @param relaxed When {@code true} validation rule checking will be disabled.
	 * @return Protocol block message data encoded in a compound attribute.
	 * @throws MessageSyntaxException A message syntax error was encountered during encoding.
	 * See {@link MessageSyntaxException} class description for details.
	 */
  @Override
	public CompoundAttribute encode(boolean relaxed) throws MessageSyntaxException
	{
		// In relaxed mode encode performs no checks at all, because there are no presence checks
		// for optional elements.
		if(!relaxed)
		{
			checkRange(ELEMENTLENGTHRANGE_SIGNATURE, signature, MESSAGE_DESCRIPTION, "signature");
			checkRange(ELEMENTLENGTHRANGE_ENCRYPTIONKEY, encryptionKey, MESSAGE_DESCRIPTION, "encryptionKey");
		}

		final CompoundAttribute attribute = new CompoundAttribute();

		try
		{
			// The optional put methods are used because either field may be left null.
			attribute.putBytesOptional(1, signature);
			attribute.putBytesOptional(2, encryptionKey);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}
		return attribute;
	}

  /**
   * Protocol block to decode into this message structure.
   * The protocol block message is represented as a compound attribute.
   *
   * @param attributeToDecode Attribute to decode into this protocol block message structure.
   * May not be {@code null}.
   * @throws MessageSyntaxException A message syntax error was encountered during decoding.
   * See {@link MessageSyntaxException} class description for details.
   */
  @Override
	public void decode(CompoundAttribute attributeToDecode) throws MessageSyntaxException
	{
		attributeToDecode.setContext(getClass().getName());
		try
		{
			// Only the null check runs, because either element may be missing. Missing elements
			// are then read through getBytesOptional.
			attributeToDecode.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			signature = attributeToDecode.getBytesOptional(1);
			encryptionKey = attributeToDecode.getBytesOptional(2);
		}
		catch (Exception e)
		{
			// Any failure in the check or the reads is rethrown as MessageSyntaxException with the
			// cause kept.
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "signature", signature);
		toStringAttribute(toStringBuilder, 2, "encryptionKey", encryptionKey);
	}
}
