/*
 * Carries a list of CAN bus configuration structs as element 1 of a CompoundAttribute. encode
 * requires the list to be set and checks its length against LISTLENGTHRANGE_CANBUSCONFIGS unless
 * ignoreRanges is true. It then passes the same flag to putStructList for the structs. decode tags
 * the attribute with this class name, checks that element 1 is present and not null, and rebuilds
 * the list with the struct FACTORY. A failure inside the encoding or decoding step surfaces as
 * MessageSyntaxException with the message description in its text.
 */
package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.CompoundAttribute;
import com.elririo.bp4javadevs.MessageDirection;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.range.Range;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Message CAN Application Config Data
 */
public final class ProtocolBlockRobinLimeCanApplicationConfigData extends ProtocolBlockRobinLime
{
	// Constants ==================================================>>

	// Message Info
	public static final String MESSAGE_DESCRIPTION = "CanApplicationConfigData";
    public static final short MESSAGE_ID = 8455;
    public static final short PROTOCOL_ID = 33;
    public static final String PROTOCOL_NAME = "RobinLime";

	// Attribute Info
	private static final ImmutableSortedSet<Integer> REQUIRED_ELEMENTS = ImmutableSortedSet.of(1);
    private static final ImmutableSortedSet<Integer> NOT_NULLABLE_ELEMENTS = ImmutableSortedSet.of(1);
    /**
     * getMessageDirection returns this constant for every instance.
     */
    public static final MessageDirection MESSAGE_DIRECTION = MessageDirection.TO;

	/* Ranges */

	public static final Range LISTLENGTHRANGE_CANBUSCONFIGS =
            RangesRobinLime.LENGTH_CANBUSCONFIGLIST;

	// Attributes =================================================>>
	
	public List<ProtocolStructRobinLimeCanBusConfig> canBusConfigs = null;
	
	
	// Construction ===============================================>>

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigData</code>
     */
    public ProtocolBlockRobinLimeCanApplicationConfigData()
	{
		// nothing to do
	}

	/**
     * Creates a new instance of <code>ProtocolBlockRobinLimeCanApplicationConfigData</code> from an attribute
     */
    public ProtocolBlockRobinLimeCanApplicationConfigData(CompoundAttribute attribute) throws MessageSyntaxException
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
        checkRequired(canBusConfigs, MESSAGE_DESCRIPTION, "canBusConfigs");

        // When ignoreRanges is true, the list length is not checked here. The same flag still
        // reaches putStructList below, so the nested structs follow the same choice.
        if (!ignoreRanges)
        {
            checkRange(LISTLENGTHRANGE_CANBUSCONFIGS, canBusConfigs, MESSAGE_DESCRIPTION, "canBusConfigs");
        }

		// encode
		CompoundAttribute attribute = new CompoundAttribute();

		// The try covers only the put call. The required and range checks above throw without this
		// wrapper and its message text.
		try
        {
            attribute.putStructList(1, canBusConfigs, ignoreRanges);
		}
		catch (Exception e)
		{
			throw new MessageSyntaxException("/encode: message '" + MESSAGE_DESCRIPTION + "': encoding error: " + e.getMessage(), e);
		}

		// return
		return attribute;
	}
	
	/**
	 * Each call overwrites canBusConfigs, and the attribute constructor delegates here.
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
            // Both checks come before getStructListRequired, so a missing or null element 1 fails
            // before any struct is built, and canBusConfigs keeps its previous value.
            attribute.checkIllegalNulls(NOT_NULLABLE_ELEMENTS);

			// extract attributes
            canBusConfigs = attribute.getStructListRequired(1, ProtocolStructRobinLimeCanBusConfig.FACTORY);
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
		// process all attributes
        toStringAttribute(toStringBuilder, 1, "canBusConfigs", canBusConfigs);
	}									 

	// Bean =======================================================>>
	
	@Override
	public String getMessageDescription()
	{
		return MESSAGE_DESCRIPTION;
	}
	
	/**
	 * These getters return fixed class constants, independent of the list's contents.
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
