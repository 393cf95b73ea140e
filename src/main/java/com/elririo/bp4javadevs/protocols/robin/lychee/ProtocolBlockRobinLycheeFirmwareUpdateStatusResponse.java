package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7226 of protocol 28, sent from device to platform. Only the state is mandatory; progress
 * and image info may be absent.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFirmwareUpdateStatusResponse extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c3a is 7168 + 58 = 7226.
	 */
	public static final short MESSAGE_ID = 0x1c3a; 	// 7226
 	public static final String MESSAGE_DESCRIPTION = "FirmwareUpdateStatusResponse";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1); 	
	/**
	 * This set covers more elements than REQUIRED_ELEMENTS. Elements 2 and 3 may be left out, but
	 * if they are present they must not hold null.
	 */
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);

  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
	public static final Range NUMBERRANGE_PROGRESS = RangesRobinLychee.NUMBER_UPDATEPROGRESS;

	/*-- Protocol block elements 																																-*/
	
	/**
	 * <div class='JavaDoc'>
	 * Element (1):
	 * Update state
	 * <hr/></div>
	 */
  public ProtocolEnumRobinLycheeUpdateState state = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (2):
	 * Update progress
	 * <hr/></div>
	 */
	public Integer progress = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (3):
	 * Firmware image info
	 * <hr/></div>
	 */
  public ProtocolStructRobinLycheeUpdateImageInfo imageInfo = null;

  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7226): FirmwareUpdateStatusResponse
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MO:</td><td>Mobile Originating (device->platform)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFirmwareUpdateStatusResponse()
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
	public ProtocolBlockRobinLycheeFirmwareUpdateStatusResponse(CompoundAttribute attributeToDecode) throws MessageSyntaxException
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
		// Only state is checked for presence, so progress and imageInfo may stay null.
		checkRequired(state, MESSAGE_DESCRIPTION, "state");

		if(!relaxed)
		{
			// progress is range checked only in strict mode.
			checkRange(NUMBERRANGE_PROGRESS, progress, MESSAGE_DESCRIPTION, "progress");
		}

		final CompoundAttribute attribute = new CompoundAttribute();

		try
		{
			attribute.putEnum(1, state);
			attribute.putIntegerOptional(2, progress);
			// relaxed is passed on, so the nested image info is encoded in the same mode as this
			// message.
			attribute.putStructOptional(3, imageInfo, relaxed);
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
			// Both checks run before any field is assigned. A failure in a later getter leaves the
			// earlier fields already overwritten.
			attributeToDecode.checkRequired(REQUIRED_ELEMENTS);
			attributeToDecode.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			// FACTORY tells the reader which enum type to build for element 1.
			state = attributeToDecode.getEnumRequired(1, ProtocolEnumRobinLycheeUpdateState.FACTORY);
			progress = attributeToDecode.getIntegerOptional(2);
			// FACTORY tells the reader which struct type to build for element 3.
			imageInfo = attributeToDecode.getStructOptional(3, ProtocolStructRobinLycheeUpdateImageInfo.FACTORY);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "state", state);
		toStringAttribute(toStringBuilder, 2, "progress", progress);
		toStringAttribute(toStringBuilder, 3, "imageInfo", imageInfo);
	}
}
