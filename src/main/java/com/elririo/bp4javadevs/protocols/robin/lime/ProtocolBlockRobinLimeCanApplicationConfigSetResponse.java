/*
 * Carries the result of a CAN application configuration set as a single enum in element 1. encode
 * requires resultCode, writes it with putEnum and wraps failures as MessageSyntaxException. decode
 * sets the class name as the attribute context, checks that element 1 is present and not null,
 * then reads it through the result enum's FACTORY. The getters expose the fixed protocol id,
 * message id and direction, so the message can be handled through the ProtocolBlockRobinLime base
 * type.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message CAN Application Config Set Response
 */
public final class ProtocolBlockRobinLimeCanApplicationConfigSetResponse extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "CanApplicationConfigSetResponse";
    public static final short MESSAGE_ID = 8456;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * Element 1 appears in both sets, so decode puts it through both the presence and the null
     * check.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;

	// Attributes =================================================>>
	
	public ProtocolEnumRobinLimeCanBusConfigResult resultCode = null;

	
	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigSetResponse</code>
     */
    public ProtocolBlockRobinLimeCanApplicationConfigSetResponse()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigSetResponse</code> from an attribute
     */
    public ProtocolBlockRobinLimeCanApplicationConfigSetResponse(CompoundAttribute attribute) throws MessageSyntaxException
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
        checkRequired(resultCode, MESSAGE_DESCRIPTION, "resultCode");

		// encode
		CompoundAttribute attribute = new CompoundAttribute();

		// An exception from putEnum becomes MessageSyntaxException, with text of the form /encode:
		// message 'CanApplicationConfigSetResponse': encoding error: followed by the cause's
		// message.
		try
        {
            attribute.putEnum(1, resultCode);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}

		// return
		return attribute;
	}
	
	/**
	 * setContext is called before the try, so the attribute carries this class name even when a
	 * later check fails.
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
            // The checks run before getEnumRequired, so resultCode is assigned only after element
            // 1 has passed both.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// extract attributes
            resultCode = attribute.getEnumRequired(1, ProtocolEnumRobinLimeCanBusConfigResult.FACTORY);
		}
		catch (Exception e)
		{
            // The decode text has the same form as the encode one, starting /decode: message
            // 'CanApplicationConfigSetResponse': decoding error:.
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
        toStringAttribute(toStringBuilder, 1, "resultCode", resultCode);
	}									 

	// Bean =======================================================>>
	
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}
	
	/**
	 * The id getters return constants shared by every instance, whatever resultCode holds.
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
