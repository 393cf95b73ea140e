package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7254 of protocol 28, sent from platform to device. It names one flash device by a single
 * mandatory, non-null string.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFlashClearDevice extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c56 is 7168 + 86 = 7254.
	 */
	public static final short MESSAGE_ID = 0x1c56; 	// 7254
 	public static final String MESSAGE_DESCRIPTION = "FlashClearDevice";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1); 	
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);

  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	public static final Range ELEMENTLENGTHRANGE_DEVNAME = RangesRobinLychee.LENGTH_FLASHDEVICENAME;

	/*-- Protocol block elements 																																-*/
	
	/**
	 * <div class='JavaDoc'>
	 * Element (1):
	 * Device name
	 * <hr/></div>
	 */
	public String devName = null;

  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7254): FlashClearDevice
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MT:</td><td>Mobile Terminating (platform->device)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFlashClearDevice()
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
	public ProtocolBlockRobinLycheeFlashClearDevice(CompoundAttribute attributeToDecode) throws MessageSyntaxException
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
	 * @param relaxed When {@code true} validation rule checking will be disabled,
	 * though nullability rule checking will still be performed.
	 * @return Protocol block message data encoded in a compound attribute.
	 * @throws MessageSyntaxException A message syntax error was encountered during encoding.
	 * See {@link MessageSyntaxException} class description for details.
	 */
  @Override
	public CompoundAttribute encode(boolean relaxed) throws MessageSyntaxException
	{
		// Presence is checked even when relaxed; only the length check below is skipped.
		checkRequired(devName, MESSAGE_DESCRIPTION, "devName");

		if(!relaxed)
		{
			// This range bounds the length of the name, not a numeric value.
			checkRange(ELEMENTLENGTHRANGE_DEVNAME, devName, MESSAGE_DESCRIPTION, "devName");
		}

		final CompoundAttribute attribute = new CompoundAttribute();

		try
		{
			attribute.putString(1, devName);
		}
		catch (Exception e)
		{
			// Any failure while filling the attribute is rethrown as MessageSyntaxException with
			// the original exception as cause.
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
		// This call is outside the try, so a null attributeToDecode throws NullPointerException
		// rather than MessageSyntaxException.
		attributeToDecode.setContext(getClass().getName());
		try
		{
			// Both checks run before devName is assigned, so a missing or null element leaves the
			// field unchanged.
			attributeToDecode.checkRequired(REQUIRED_ELEMENTS);
			attributeToDecode.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			devName = attributeToDecode.getStringRequired(1);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "devName", devName);
	}
}
