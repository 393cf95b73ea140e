/*
 * Carries a single Boolean test outcome as element 1 of a CompoundAttribute. encode requires
 * success to be set, writes it with putBoolean, and rethrows any exception from that call as
 * MessageSyntaxException. decode labels the attribute with this class name, checks that element 1
 * is present and not null, and reads it with getBooleanRequired. toStringAttributes uses the same
 * element number, so encode, decode and that method must change together.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message CAN Application RDL Test Response
 */
public final class ProtocolBlockRobinLimeCanApplicationRdlTestResponse extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "CanApplicationRdlTestResponse";
    public static final short MESSAGE_ID = 8458;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * getMessageDirection returns this constant for every instance.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	// Attributes =================================================>>
	
	public Boolean success = null;

	
	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationRdlTestResponse</code>
     */
    public ProtocolBlockRobinLimeCanApplicationRdlTestResponse()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationRdlTestResponse</code> from an attribute
     */
    public ProtocolBlockRobinLimeCanApplicationRdlTestResponse(CompoundAttribute attribute) throws MessageSyntaxException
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
		// check
        checkRequired(success, MESSAGE_DESCRIPTION, "success");

		// encode
		CompoundAttribute attribute = new CompoundAttribute();

		// Only the put is inside the try; a failed checkRequired above is thrown without this
		// wrapper.
		try
        {
            attribute.putBoolean(1, success);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}

		// return
		return attribute;
	}
	
	/**
	 * The attribute constructor calls this method, so constructing from an attribute runs the same
	 * checks and can throw the same exception.
	 */
	@Override
	public void decode(CompoundAttribute attribute) throws MessageSyntaxException
	{
		// set context
		attribute.setContext(this.getClass().getName());

		/* decode */
		try
		{
			// check
            attribute.checkRequired(REQUIRED_ELEMENTS);
            // The presence and null checks come first, so getBooleanRequired runs only after
            // element 1 has passed both.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// extract attributes
            success = attribute.getBooleanRequired(1);
		}
		catch (Exception e)
		{
            // The decode text has the form /decode: message 'CanApplicationRdlTestResponse':
            // decoding error: followed by the cause's message, and the cause is kept.
            throw new MessageSyntaxException("/decode: message '" + MESSAGE_DESCRIPTION + "': decoding error: " + e.getMessage(), e);
		}
	}

	// ToStringBean ===============================================>>

	/**
	 * Appends the attributes of this message to the given builder.
	 */
	@Override
	protected void toStringAttributes(ToStringBuilder toStringBuilder)
	{
		// process all attributes
        toStringAttribute(toStringBuilder, 1, "success", success);
	}									 

	// Bean =======================================================>>
	
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}
	
	/**
	 * These getters return class constants, so each instance reports the same identifiers
	 * regardless of success.
	 */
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
