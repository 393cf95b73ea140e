package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7266 of protocol 28, sent from device to platform. All five elements are mandatory and
 * non-null in both directions, so an instance with any field left null cannot be encoded.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFileSystemInfoResponse extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c62 is 1*4096 + 12*256 + 6*16 + 2 = 7266. Keep the hex value and the decimal in the
	 * JavaDoc in step.
	 */
	public static final short MESSAGE_ID = 0x1c62; 	// 7266
 	public static final String MESSAGE_DESCRIPTION = "FileSystemInfoResponse";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
	/**
	 * These numbers must match the keys used in encode and decode. Adding an element means
	 * updating both sets and both methods.
	 */
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5); 	
	private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3, 4, 5);

  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;
	/**
	 * These refer to the shared constants in RangesRobinLychee, so changing a range there changes
	 * it for this message too.
	 */
	public static final Range ELEMENTLENGTHRANGE_FILE = RangesRobinLychee.LENGTH_FILENAME;
	public static final Range NUMBERRANGE_LENGTH = RangesRobinLychee.NUMBER_FILESIZE;
	public static final Range NUMBERRANGE_CRC = RangesRobinLychee.NUMBER_FILECHECKSUM;
	public static final Range NUMBERRANGE_SIGNATURE = RangesRobinLychee.NUMBER_FILESIGNATURE;
	public static final Range ELEMENTLENGTHRANGE_VERSION = RangesRobinLychee.LENGTH_FILEVERSION;

	/*-- Protocol block elements 																																-*/
	
	/**
	 * <div class='JavaDoc'>
	 * Element (1):
	 * File name
	 * <hr/></div>
	 */
	public String file = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (2):
	 * File size
	 * <hr/></div>
	 */
	public Long length = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (3):
	 * File checksum
	 * <hr/></div>
	 */
	public Integer crc = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (4):
	 * File signature
	 * <hr/></div>
	 */
	public Integer signature = null;
	/**
	 * <div class='JavaDoc'>
	 * Element (5):
	 * File version
	 * <hr/></div>
	 */
	public byte[] version = null;

  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7266): FileSystemInfoResponse
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MO:</td><td>Mobile Originating (device->platform)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFileSystemInfoResponse()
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
	public ProtocolBlockRobinLycheeFileSystemInfoResponse(CompoundAttribute attributeToDecode) throws MessageSyntaxException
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
		// Presence checks run first and also run in relaxed mode, so checkRange below only ever
		// sees non-null fields.
		checkRequired(file, MESSAGE_DESCRIPTION, "file");
		checkRequired(length, MESSAGE_DESCRIPTION, "length");
		checkRequired(crc, MESSAGE_DESCRIPTION, "crc");
		checkRequired(signature, MESSAGE_DESCRIPTION, "signature");
		checkRequired(version, MESSAGE_DESCRIPTION, "version");

		if(!relaxed)
		{
			checkRange(ELEMENTLENGTHRANGE_FILE, file, MESSAGE_DESCRIPTION, "file");
			checkRange(NUMBERRANGE_LENGTH, length, MESSAGE_DESCRIPTION, "length");
			checkRange(NUMBERRANGE_CRC, crc, MESSAGE_DESCRIPTION, "crc");
			checkRange(NUMBERRANGE_SIGNATURE, signature, MESSAGE_DESCRIPTION, "signature");
			checkRange(ELEMENTLENGTHRANGE_VERSION, version, MESSAGE_DESCRIPTION, "version");
		}

		final CompoundAttribute attribute = new CompoundAttribute();

		try
		{
			// Keys 1 to 5 are the element numbers from the field JavaDoc. Each put method must
			// match the field type, for example putLong for the Long size.
			attribute.putString(1, file);
			attribute.putLong(2, length);
			attribute.putInteger(3, crc);
			attribute.putInteger(4, signature);
			attribute.putBytes(5, version);
		}
		catch (Exception e)
		{
			// Any failure while filling the attribute, checked or unchecked, is rethrown as
			// MessageSyntaxException. The original exception is kept as the cause.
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
			// Both set checks run before any field is assigned, so a missing or null element
			// leaves this instance unchanged. A failure in a later getter leaves the earlier
			// fields already overwritten.
			attributeToDecode.checkRequired(REQUIRED_ELEMENTS);
			attributeToDecode.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);
			file = attributeToDecode.getStringRequired(1);
			length = attributeToDecode.getLongRequired(2);
			crc = attributeToDecode.getIntegerRequired(3);
			signature = attributeToDecode.getIntegerRequired(4);
			version = attributeToDecode.getBytesRequired(5);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		toStringAttribute(toStringBuilder, 1, "file", file);
		toStringAttribute(toStringBuilder, 2, "length", length);
		toStringAttribute(toStringBuilder, 3, "crc", crc);
		toStringAttribute(toStringBuilder, 4, "signature", signature);
		toStringAttribute(toStringBuilder, 5, "version", version);
	}
}
