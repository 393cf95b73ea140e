package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message Connection State Request
 */
public final class ProtocolBlockRobinLimeConnectionStateRequest extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "ConnectionStateRequest";
    /**
     * 8449 is 0x2101; its high byte 0x21 equals PROTOCOL_ID 33.
     */
    public static final short MESSAGE_ID = 8449;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeConnectionStateRequest</code>
     */
    public ProtocolBlockRobinLimeConnectionStateRequest()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeConnectionStateRequest</code> from an attribute
     */
    public ProtocolBlockRobinLimeConnectionStateRequest(CompoundAttribute attribute) throws MessageSyntaxException
	{
		//construct from an attribute
		this.decode(attribute);
	}

	// Accessors ==================================================>>

	@Override
	public MessageDirection getMessageDirection( )
	{
		return MESSAGE_DIRECTION;
	}

	// Public =====================================================>>

	@Override
	public CompoundAttribute encode(boolean ignoreRanges) throws MessageSyntaxException
    {
        // encode
		CompoundAttribute attribute = new CompoundAttribute();

		// return
		return attribute;
	}

	/**
	 * The message has no elements: encode returns an empty CompoundAttribute whatever ignoreRanges
	 * says, and decode reads and checks nothing, so extra elements are not rejected here. A null
	 * attribute throws NullPointerException at setContext.
	 */
	@Override
	public void decode(CompoundAttribute attribute) throws MessageSyntaxException
	{
		// set context; the message has no attributes to decode
		attribute.setContext(this.getClass().getName());
	}


	// ToStringBean ===============================================>>

	/**
	 * Appends the attributes of this message to the given builder.
	 */
	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		// no attributes
	}

	// Bean =======================================================>>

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
}
