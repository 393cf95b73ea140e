package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * TachographInfoRequest, sent MT as RobinLime 33:8459. It carries no elements.
 */
@SuppressWarnings("unused")
public final class ProtocolBlockRobinLimeTachographInfoRequest extends ProtocolBlockRobinLime
{
	public ProtocolBlockRobinLimeTachographInfoRequest()
	{	
	}
	
	/**
	 * Instantiates a new TachographInfoRequest protocol block (RobinLime, 33:8459) and initializes it from a compound attribute
	 * @param source Source compound attribute to decode from
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	public ProtocolBlockRobinLimeTachographInfoRequest(final CompoundAttribute source) throws MessageSyntaxException
	{
		decode(source);
	}
	
	//
	// Message Direction
	//
	
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;
	
	@Override
	public MessageDirection getMessageDirection()
	{
		return MESSAGE_DIRECTION;
	}
	
	//
	// Protocol Definition
	//
	
	public static final String MESSAGE_DESCRIPTION = "TachographInfoRequest";
	public static final short MESSAGE_ID = 8459;
	public static final short PROTOCOL_ID = 33;
	public static final String PROTOCOL_NAME = "RobinLime";

	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}

	@Override
	public short getMessageId()
	{
		return MESSAGE_ID;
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
	
	//
	// Encoder
	//
	
	/**
	 * Encodes the current contents of this protocol block as an CompoundAttribute
	 * @param ignoreLengthErrors Ignore length errors?
	 * @return CompoundAttribute instance containing a representation of the contents of this protocol block
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	@Override
	public CompoundAttribute encode(boolean ignoreLengthErrors) throws MessageSyntaxException
	{
		// The result is always empty, and ignoreLengthErrors has no effect.
		final CompoundAttribute result = new CompoundAttribute();

		return result;
	}
	
	//
	// Decoder
	//
	
	/**
	 * Fills our contents from an compound attribute
	 * @param source Compound attribute we will decode
	 * @throws MessageSyntaxException Thrown in case of an error
	 */
	@Override
	public void decode(final CompoundAttribute source) throws MessageSyntaxException
	{
		// Only the context is set. No element of the source is checked or read, so extra elements
		// are not rejected here.
		source.setContext(this.getClass().getName());
	}

	/**
	 * Left empty because this block has no elements to print.
	 */
	@Override
	protected void toStringAttributes(final ToStringBuilder builder)
	{
	}
}
