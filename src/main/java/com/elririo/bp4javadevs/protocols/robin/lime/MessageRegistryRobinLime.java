package com.elririo.bp4javadevs.protocols.robin.lime;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;
import com.elririo.bp4javadevs.IMessageRegistry;
import com.elririo.bp4javadevs.IProtocolBlock;
import com.elririo.bp4javadevs.ProtocolHelper;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.exception.NoSuchMessageException;

/**
 * Message (protocol block) registry for {@code Robin Lime Protocol (Link application service protocol)}.
 * See {@link ProtocolBlockRobinLime} for details.
 * 
 */
public final class MessageRegistryRobinLime implements IMessageRegistry
{
	/**
	 * Protocol description.
	 * 
	 * @see #getProtocolDescription()
	 */
	public static final String PROTOCOL_DESCRIPTION = 
		"Robin Lime Protocol (Link application service protocol)";
	/**
	 * Protocol name.
	 * 
	 * @see #getProtocolName()
	 */
	public static final String PROTOCOL_NAME = "Robin / Lime";
	/**
	 * Protocol IDs.
	 * 
	 * @see #getProtocolIds()
	 */
	public static final ImmutableSet<Short> PROTOCOL_IDS = ImmutableSet.<Short>builder()
		.add(
		     (short) 0x0021)
		.build();
		
	/** Message (protocol block) classes, mapped by their ID codes */
	private static final ImmutableBiMap<Short, Class<? extends ProtocolBlockRobinLime>> MESSAGE_CLASSES =
		ImmutableBiMap.<Short, Class<? extends ProtocolBlockRobinLime>>builder()
			.put( (short) 0x2101, ProtocolBlockRobinLimeConnectionStateRequest.class )
			.put( (short) 0x2102, ProtocolBlockRobinLimeConnectionStateResponse.class )
			.put( (short) 0x2103, ProtocolBlockRobinLimeActivationStateRequest.class )
			.put( (short) 0x2104, ProtocolBlockRobinLimeActivationRequest.class )
			.put( (short) 0x2105, ProtocolBlockRobinLimeActivationStateResponse.class )
			.put( (short) 0x2106, ProtocolBlockRobinLimeCanApplicationConfigGetRequest.class )
			.put( (short) 0x2107, ProtocolBlockRobinLimeCanApplicationConfigData.class )
			.put( (short) 0x2108, ProtocolBlockRobinLimeCanApplicationConfigSetResponse.class )
			.put( (short) 0x2109, ProtocolBlockRobinLimeCanApplicationRdlTestRequest.class )
			.put( (short) 0x210a, ProtocolBlockRobinLimeCanApplicationRdlTestResponse.class )
			.put( (short) 0x210b, ProtocolBlockRobinLimeTachographInfoRequest.class )
			.put( (short) 0x210c, ProtocolBlockRobinLimeTachographInfoResponse.class )
			.put( (short) 0x210d, ProtocolBlockRobinLimeTariffFeatureStatusRequest.class )
			.put( (short) 0x210e, ProtocolBlockRobinLimeTariffFeatureStatusResponse.class )
			.put( (short) 0x210f, ProtocolBlockRobinLimeTariffFeatureChangeRequest.class )
			.put( (short) 0x2110, ProtocolBlockRobinLimeTariffFeatureChangeResponse.class )
			.put( (short) 0x2111, ProtocolBlockRobinLimeGetLink105Config.class )
			.put( (short) 0x2112, ProtocolBlockRobinLimeSetLink105Config.class )
			.put( (short) 0x2113, ProtocolBlockRobinLimeLink105Config.class )
			.put( (short) 0x2114, ProtocolBlockRobinLimeLink105ConfigResult.class )
			.put( (short) 0x2115, ProtocolBlockRobinLimeGetEcoType.class )
			.put( (short) 0x2116, ProtocolBlockRobinLimeEcoType.class )
			.build();
	

	/**
	 * Message codes for messages MO'ed from the device.
	 * 
	 * @see #getMessage(short)
	 */
	public static final ImmutableSet<Short> MESSAGE_CODES_MO = ImmutableSet.<Short>builder()
		.add(
			(short) 0x2102, // ConnectionStateResponse 
			(short) 0x2105, // ActivationStateResponse 
			(short) 0x2107, // CanApplicationConfigData 
			(short) 0x2108, // CanApplicationConfigSetResponse 
			(short) 0x210a, // CanApplicationRdlTestResponse 
			(short) 0x210c // TachographInfoResponse 
		)
		.add(
			(short) 0x210e, // TariffFeatureStatusResponse 
			(short) 0x2110, // TariffFeatureChangeResponse 
			(short) 0x2113, // Link105Config 
			(short) 0x2114, // Link105ConfigResult 
			(short) 0x2116 // EcoType 
		)
		.build();
	
	/**
	 * Message codes for messages MT'ed to the device.
	 * 
	 * @see #getMessage(short)
	 */
	public static final ImmutableSet<Short> MESSAGE_CODES_MT = ImmutableSet.<Short>builder()
		.add(
			(short) 0x2101, // ConnectionStateRequest 
			(short) 0x2103, // ActivationStateRequest 
			(short) 0x2104, // ActivationRequest 
			(short) 0x2106, // CanApplicationConfigGetRequest 
			(short) 0x2107, // CanApplicationConfigData 
			(short) 0x2109 // CanApplicationRdlTestRequest 
		)
		.add(
			(short) 0x210b, // TachographInfoRequest 
			(short) 0x210d, // TariffFeatureStatusRequest 
			(short) 0x210f, // TariffFeatureChangeRequest 
			(short) 0x2111, // GetLink105Config 
			(short) 0x2112, // SetLink105Config 
			(short) 0x2115 // GetEcoType 
		)
		.build();
	
	/** Registered message/protocol block codes known by this registry */
	public static final ImmutableSet<Short> MESSAGE_CODES = MESSAGE_CLASSES.keySet();
	
	/** The single instance of this registry. */
	public static final MessageRegistryRobinLime INSTANCE = new MessageRegistryRobinLime();
	
	/** Constructs this message registry */
	private MessageRegistryRobinLime()
	{
		// Only INSTANCE is ever created. Callers obtain the registry through that field.
		super();
	}

	/** @see java.lang.Object#equals(Object) */
	@Override
	public boolean equals( final Object obj )
	{
		// The constructor is private and the class final, so every instance is INSTANCE. Any
		// instance of this class counts as equal, which matches the class-based hashCode below.
		return obj instanceof MessageRegistryRobinLime;
	}

	/** @see java.lang.Object#hashCode() */
	@Override
	public int hashCode()
	{
		// The hash depends only on the class, so it stays equal for all instances, as equals
		// requires.
		return MessageRegistryRobinLime.class.hashCode();
	}

	/**
	 * Checks if a message with the message/protocol block code
	 * encoded in the given bytes is known by this registry
	 * 
	 * @param bytes the bytes for that the message ID code is checked
	 *        and messages bytes aren't checked for violations
	 * 
	 * @return {@code true} if the given bytes represent a message
	 *         supported by this registry, {@code false} otherwise
	 */
	@Override
	public boolean hasMessage( final byte[] bytes )
	{
		// Only the block ID read by ProtocolHelper is checked. The protocol ID and the rest of the
		// bytes are not looked at.
		return hasMessage( ProtocolHelper.getProtocolBlockId( bytes ) );
	}

	/**
	 * Checks if a message with the given message/protocol block code
	 * is supported by this registry
	 * 
	 * @param code the possible message code
	 * 
	 * @return {@code true} if the given code represent a message
	 *         supported by this registry, {@code false} otherwise
	 */
	@Override
	public boolean hasMessage( final short code )
	{
		// The short is boxed to Short for the lookup. This is the same key set as MESSAGE_CODES.
		return MESSAGE_CLASSES.containsKey( code );
	}

	/**
	 * Checks if a messages for the given message class is known by this registry
	 * 
	 * @param messageClass the message class to check
	 * 
	 * @return {@code true} if the given message class is known by this registry, {@code false} otherwise
	 * 
	 * @see #getMessageClass(short)
	 * @see #getMessageId(Class)
	 */
	@Override
	public boolean hasMessage( final Class<? extends IProtocolBlock> messageClass )
	{
		// Because MESSAGE_CLASSES is a bimap, each class maps to exactly one code. A class from
		// another protocol yields false.
		return MESSAGE_CLASSES.containsValue( messageClass );
	}

	/**
	 * Getter for a message instance that is represented by the given byte buffer.
	 * Note that the bytes won't be checked for violations
	 * against constraints or mandatory attributes.
	 * 
	 * @param bytes the bytes that represent the message that is known by this registry.
	 * 
	 * @return a message with a valid message ID code found in the prefix of the message buffer
	 * 
	 * @see #getMessage(short)
	 * @see #getMessageClass(short)
	 * @see #decodeMessage(byte[])
	 */
	@Override
	public ProtocolBlockRobinLime getMessage( final byte[] bytes )
		throws NoSuchMessageException
		{
		return getMessage( ProtocolHelper.getProtocolBlockId( bytes ) );
		}

	/**
	 * Getter for message instances based on their ID codes.
	 * Note that there are no messages and constraints checks
	 * that are done.
	 * 
	 * @param code the message code whose message should be returned
	 * 
	 * @return the message instance for the given message ID code. The returned
	 *         messages is still empty, i.e. has no data/attributes set.
	 * 
	 * @throws NoSuchMessageException in case the code doesn't exist in this registry
	 * 
	 * @see #getMessage(byte[])
	 * @see #getMessageClass(short)
	 * @see #decodeMessage(byte[])
	 */
	@Override
	public ProtocolBlockRobinLime getMessage( final short code )
		throws NoSuchMessageException
		{
		// This switch must list exactly the codes in MESSAGE_CLASSES. A code added only to the map
		// would pass hasMessage but throw here. Each call returns a new, empty instance.
		switch( code )
		{
			case (short) 0x2101:
				return new ProtocolBlockRobinLimeConnectionStateRequest();
			case (short) 0x2102:
				return new ProtocolBlockRobinLimeConnectionStateResponse();
			case (short) 0x2103:
				return new ProtocolBlockRobinLimeActivationStateRequest();
			case (short) 0x2104:
				return new ProtocolBlockRobinLimeActivationRequest();
			case (short) 0x2105:
				return new ProtocolBlockRobinLimeActivationStateResponse();
			case (short) 0x2106:
				return new ProtocolBlockRobinLimeCanApplicationConfigGetRequest();
			// 0x2107 is in both MESSAGE_CODES_MO and MESSAGE_CODES_MT, so this one class is used
			// in both directions.
			case (short) 0x2107:
				return new ProtocolBlockRobinLimeCanApplicationConfigData();
			case (short) 0x2108:
				return new ProtocolBlockRobinLimeCanApplicationConfigSetResponse();
			case (short) 0x2109:
				return new ProtocolBlockRobinLimeCanApplicationRdlTestRequest();
			case (short) 0x210a:
				return new ProtocolBlockRobinLimeCanApplicationRdlTestResponse();
			case (short) 0x210b:
				return new ProtocolBlockRobinLimeTachographInfoRequest();
			case (short) 0x210c:
				return new ProtocolBlockRobinLimeTachographInfoResponse();
			case (short) 0x210d:
				return new ProtocolBlockRobinLimeTariffFeatureStatusRequest();
			case (short) 0x210e:
				return new ProtocolBlockRobinLimeTariffFeatureStatusResponse();
			case (short) 0x210f:
				return new ProtocolBlockRobinLimeTariffFeatureChangeRequest();
			case (short) 0x2110:
				return new ProtocolBlockRobinLimeTariffFeatureChangeResponse();
			case (short) 0x2111:
				return new ProtocolBlockRobinLimeGetLink105Config();
			case (short) 0x2112:
				return new ProtocolBlockRobinLimeSetLink105Config();
			case (short) 0x2113:
				return new ProtocolBlockRobinLimeLink105Config();
			case (short) 0x2114:
				return new ProtocolBlockRobinLimeLink105ConfigResult();
			case (short) 0x2115:
				return new ProtocolBlockRobinLimeGetEcoType();
			case (short) 0x2116:
				return new ProtocolBlockRobinLimeEcoType();
			default:
				// The literal matches PROTOCOL_NAME of this registry, not the "RobinLime" name the
				// block classes report.
				throw new NoSuchMessageException( "Robin / Lime", code );
		}
		}

	/**
	 * Getter for message instances based on their message (protocol block) classes.
	 * Note that there are no messages and constraints checks that are done.
	 * 
	 * @param messageClass the message class whose message (protocol block)
	 *        should be returned, cannot be {@code null}.
	 * 
	 * @return the message instance for the given message (protocol block) class. The returned
	 *         message is still empty, i.e. has no data/attributes set.
	 * 
	 * @throws NoSuchMessageException in case the code doesn't exist in this registry
	 * 
	 * @see #getMessage(byte[])
	 * @see #getMessage(short)
	 * @see #decodeMessage(byte[])
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public <P extends IProtocolBlock> P getMessage( final Class<P> messageClass )
		throws NoSuchMessageException
		{
		// The unchecked cast holds because the code found by the inverse lookup selects, in the
		// switch above, a new instance of that same class, as long as the switch and the map
		// agree.
		return (P) getMessage( getMessageId( messageClass ) );
		}

	/**
	 * Getter for message instances based on bytes that represent
	 * the full message. Note that there is no constraint checks
	 * done.
	 * 
	 * @param bytes the protocol block bytes to decode
	 * 
	 * @return the message instance for the given bytes, decoded from them.
	 * 
	 * @throws MessageSyntaxException in case the bytes represent a
	 *         message that is known by this registry but decoding
	 *         of such a message failed and the message was thus not
	 *         parsed correctly
	 * @throws NoSuchMessageException in case the code doesn't exist in this registry
	 * 
	 * @see #getMessage(byte[])
	 * @see #getMessage(short)
	 * @see #getMessage(Class)
	 */
	@Override
	public ProtocolBlockRobinLime decodeMessage( final byte[] bytes )
		throws MessageSyntaxException, NoSuchMessageException
		{
		// Only the block ID in the bytes picks the class, before any other byte is read. An
		// unknown ID throws NoSuchMessageException here, so decoding never starts.
		final ProtocolBlockRobinLime _message = getMessage( bytes );
		// If decoding throws MessageSyntaxException, the half-filled instance is discarded and
		// never returned.
		_message.decodeBytes( bytes );
		return _message;
		}

	/**
	 * Getter for the message class that corresponds to the given
	 * message ID code.
	 * 
	 * @param code the message code whose message class should be returned
	 * 
	 * @return the message class corresponding to the given message ID code
	 * 
	 * @throws NoSuchMessageException in case the code doesn't exist in this registry
	 */
	@Override
	public Class<?> getMessageClass( final short code )
		throws NoSuchMessageException
		{
		// The map returns null for an unknown code, which the check below turns into
		// NoSuchMessageException.
		final Class<? extends ProtocolBlockRobinLime> _messageClass =
			MESSAGE_CLASSES.get( code );
		if( _messageClass == null )
		{
			throw new NoSuchMessageException( "Robin / Lime", code );
		}
		else
		{
			return _messageClass;
		}
		}

	/**
	 * Getter for the message/protocol block code that corresponds to the given
	 * message class.
	 * 
	 * @param messageClass the message class
	 * 
	 * @return the message/protocol block code corresponding to the given message class
	 * 
	 * @throws NoSuchMessageException in case the class doesn't exist in this registry
	 */
	@Override
	public short getMessageId( final Class<? extends IProtocolBlock> messageClass )
		throws NoSuchMessageException
		{
		// The inverse view maps class to code. Building the bimap would already have failed on a
		// duplicate code or class, so this result is unique.
		final Short _messageId = MESSAGE_CLASSES.inverse().get( messageClass );
		if( _messageId == null )
		{
			throw new NoSuchMessageException( "Robin / Lime", messageClass );
		}
		else
		{
			return _messageId.shortValue();
		}
		}

	/**
	 * Getter for the protocol ID codes that convey (at least some) of the
	 * messages contained in this registry's protocol.
	 * 
	 * @return all protocol IDs of this registry's protocol
	 */
	@Override
	public ImmutableSet<Short> getProtocolIds()
	{
		// The set is immutable, so returning the shared constant cannot let callers change it.
		return PROTOCOL_IDS;
	}

	/**
	 * Protocol description, the protocol the messages of this repository represent.
	 * Note that this is not a description of the message(s) but of the actual application
	 * protocol.
	 * 
	 * @return a short description of the protocol, in English
	 */
	@Override
	public String getProtocolDescription()
	{
		return PROTOCOL_DESCRIPTION;
	}
	/**
	 * Protocol name, the protocol the messages of this repository represent.
	 * Note that this is not the name of the message(s) but of the actual application
	 * protocol.
	 * 
	 * @return the name of the protocol
	 */
	@Override
	public String getProtocolName()
	{
		// This "Robin / Lime" differs from the "RobinLime" returned by each block's
		// getProtocolName().
		return PROTOCOL_NAME;
	}
}
