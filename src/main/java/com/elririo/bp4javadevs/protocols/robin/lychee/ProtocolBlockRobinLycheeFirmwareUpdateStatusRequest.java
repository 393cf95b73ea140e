package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message 7225 of protocol 28, sent from platform to device. It has no elements, so there are no
 * element sets or ranges to check.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLycheeFirmwareUpdateStatusRequest extends ProtocolBlockRobinLychee
{
	/**
	 * 0x1c39 is 7168 + 57 = 7225.
	 */
	public static final short MESSAGE_ID = 0x1c39; 	// 7225
 	/**
 	 * This string appears in the JavaDoc below and identifies the message in output. Keep the two
 	 * identical.
 	 */
 	public static final String MESSAGE_DESCRIPTION = "FirmwareUpdateStatusResquest";
	public static final short PROTOCOL_ID = 28;
	public static final String PROTOCOL_NAME = "RobinLychee";
 
  public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


  /*-- Protocol block bodies 																																	-*/

	/**
	 * <div class='JavaDoc'>
	 * Message (7225): FirmwareUpdateStatusResquest
	 * <br>
	 * <b>Message Direction:</b>
	 * <table class='tags'>
	 * 	<tr><td>MT:</td><td>Mobile Terminating (platform->device)</td></tr>
	 * </table>
	 * <hr /></div>
	 */
	public ProtocolBlockRobinLycheeFirmwareUpdateStatusRequest()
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
	public ProtocolBlockRobinLycheeFirmwareUpdateStatusRequest(CompoundAttribute attributeToDecode) throws MessageSyntaxException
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
	 * This message has no elements, so the result is always empty.
	 *
	 * @param relaxed Unused; there is nothing to validate.
	 * @return An empty compound attribute.
	 * @throws MessageSyntaxException A message syntax error was encountered during encoding.
	 * See {@link MessageSyntaxException} class description for details.
	 */
  @Override
	public CompoundAttribute encode(boolean relaxed) throws MessageSyntaxException
	{
		return new CompoundAttribute();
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
		// Only the context is set here. No element is read, so any elements present in the
		// attribute are left unread. Because there is no try, a null attribute throws
		// NullPointerException.
		attributeToDecode.setContext(getClass().getName());
	}

	/**
	 * There are no elements, so nothing is added to the string form.
	 */
	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
	}
}
