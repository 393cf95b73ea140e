/*
 * Maps an activation state reply onto a CompoundAttribute and back: element 1 holds state, 2 holds
 * running and 3 holds lastResult. encode checks that the two required fields are set, writes all
 * three in element order, and wraps any failure in a MessageSyntaxException. decode first tags the
 * attribute with this class name as context, then checks presence and nulls against the two sets
 * below before filling the public fields. toStringAttributes uses the same element numbers, so any
 * renumbering must change encode, decode and that method together.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message Activation State Response
 */
public final class ProtocolBlockRobinLimeActivationStateResponse extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "ActivationStateResponse";
    public static final short MESSAGE_ID = 8453;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1, 2);
    /**
     * Element 3 is left out of REQUIRED_ELEMENTS but is listed here, so decode hands it to
     * checkIllegalNulls while checkRequired does not demand it.
     */
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1, 2, 3);
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.MO;


	// Attributes =================================================>>

    public ProtocolEnumRobinLimeActivationState state = null;
    /**
     * Boxed so that null can mark an unset value; encode passes it to checkRequired, and decode
     * assigns it from element 2.
     */
    public Boolean running = null;
    /**
     * The only field written through putEnumOptional and read through getEnumOptional; encode does
     * not check it before writing.
     */
    public ProtocolEnumRobinLimeActivationResult lastResult = null;


	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeActivationStateResponse</code>
     */
    public ProtocolBlockRobinLimeActivationStateResponse()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeActivationStateResponse</code> from an attribute
     */
    public ProtocolBlockRobinLimeActivationStateResponse(CompoundAttribute attribute) throws MessageSyntaxException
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
		// required
        checkRequired(state, MESSAGE_DESCRIPTION, "state");
        // Both required fields are checked before the attribute is created, so a failed check
        // returns no partly built attribute.
        checkRequired(running, MESSAGE_DESCRIPTION, "running");

        // encode
		CompoundAttribute attribute = new CompoundAttribute();

		// Any exception from the put calls, checked or unchecked, is rethrown as
		// MessageSyntaxException carrying the message description and the original cause, so
		// callers deal with one exception type.
		try
        {
            attribute.putEnum(1, state);
            attribute.putBoolean(2, running);
            attribute.putEnumOptional(3, lastResult);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}

		// return
		return attribute;
	}

	/**
	 * The attribute constructor runs this method. If an extraction fails partway, fields assigned
	 * before the failure keep their new values.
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
            // Both checks run before any field is assigned, so a missing or illegally null element
            // makes decode fail with the fields untouched.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// extract attributes
            state = attribute.getEnumRequired(1, ProtocolEnumRobinLimeActivationState.FACTORY);
            running = attribute.getBooleanRequired(2);
            lastResult = attribute.getEnumOptional(3, ProtocolEnumRobinLimeActivationResult.FACTORY);
		}
		catch (Exception e)
		{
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
        // The numbers passed here are the element numbers used by encode and decode.
        toStringAttribute(toStringBuilder, 1, "state", state);
        toStringAttribute(toStringBuilder, 2, "running", running);
        toStringAttribute(toStringBuilder, 3, "lastResult", lastResult);
	}									 


	// Bean =======================================================>>

	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}
	
	/**
	 * These getters return the class constants, so code that holds only the ProtocolBlockRobinLime
	 * base type can still identify the message.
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
