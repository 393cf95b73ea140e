package com.elririo.bp4javadevs.protocols.robin.lime;

import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message CAN Application Config Get Request
 */
public final class ProtocolBlockRobinLimeCanApplicationConfigGetRequest extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "CanApplicationConfigGetRequest";
    /**
     * 8454 is 0x2106; its high byte 0x21 equals PROTOCOL_ID 33.
     */
    public static final short MESSAGE_ID = 8454;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MT;


	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigGetRequest</code>
     */
    public ProtocolBlockRobinLimeCanApplicationConfigGetRequest()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigGetRequest</code> from an attribute
     */
    public ProtocolBlockRobinLimeCanApplicationConfigGetRequest(CompoundAttribute attribute) throws MessageSyntaxException
	{
		//construct from an attribute
		this.decode(attribute);
	}

	// Accessors ==================================================>>

	@Override
	public MessageDirection getMessageDirection( )
	{
		// Like the other requests without a body shown in this package, this one is marked MT.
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
