package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7223 of protocol 28, sent from platform to device. It carries one piece of a file
 * together with the offset where that piece starts. Both elements are mandatory and non-null.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFirmwareUpdateFragmentUpload extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c37 is 0x1c00 (7168) + 0x37 (55) = 7223.
	 */
	public static final short MESSAGE_ID = 0x1c37; 	// 7223
 	public static final String MESSAGE_DESCRIPTION = "FirmwareUpdateFragmentUpload";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2); 	
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2);

  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	/**
	 * The start offset is bounded by the shared file position range. The fragment bytes are
	 * bounded by the update fragment length range.
	 */
	public static final Range NUMBERRANGE_FRAGMENTSTARTPOSITION = RangesRobinLychee.NUMBER_FILEPOSITION;
	public static final Range ELEMENTLENGTHRANGE_FRAGMENT = RangesRobinLychee.LENGTH_UPDATEFRAGMENT;

	/*-- Protocol block elements 																																-*/
	
	/**
	 * <div class='JavaDoc'>
	 * Element (1):
	 * Fragment start position in the file
	 * <hr/></div>
	 */
	public Long fragmentStartPosition = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (2):
	 * File fragment bytes
	 * <hr/></div>
	 */
	public byte[] fragment = null;

  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7223): FirmwareUpdateFragmentUpload
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MT:</td><td>Mobile Terminating (platform->device)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFirmwareUpdateFragmentUpload()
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
	public ProtocolBlockRobinLycheeFirmwareUpdateFragmentUpload(CompoundAttribute attributeToDecode) throws MessageSyntaxException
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
		// Presence is checked even when relaxed, so the range checks below only see non-null
		// values.
		checkRequired(fragmentStartPosition, MESSAGE_DESCRIPTION, "fragmentStartPosition");
		checkRequired(fragment, MESSAGE_DESCRIPTION, "fragment");

		if(!relaxed)
		{
			checkRange(NUMBERRANGE_FRAGMENTSTARTPOSITION, fragmentStartPosition, MESSAGE_DESCRIPTION, "fragmentStartPosition");
			checkRange(ELEMENTLENGTHRANGE_FRAGMENT, fragment, MESSAGE_DESCRIPTION, "fragment");
		}

		final CompoundAttribute attribute = new CompoundAttribute();

		try
		{
			// The offset goes under key 1 and the bytes under key 2. Decoding reads them back by
			// these numbers, so swapping the keys breaks round trips.
			attribute.putLong(1, fragmentStartPosition);
			attribute.putBytes(2, fragment);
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
		// This call is outside the try, so a null attributeToDecode throws NullPointerException,
		// not MessageSyntaxException.
		attributeToDecode.setContext(getClass().getName());
		try
		{
			// The checks run before either field is assigned. If fragment fails to read,
			// fragmentStartPosition has already been overwritten.
			attributeToDecode.checkRequired(REQUIRED_ELEMENTS);
			attributeToDecode.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			fragmentStartPosition = attributeToDecode.getLongRequired(1);
			fragment = attributeToDecode.getBytesRequired(2);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "fragmentStartPosition", fragmentStartPosition);
		toStringAttribute(toStringBuilder, 2, "fragment", fragment);
	}
}
