package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.MessageSyntaxException;

/**
 * A message type with a fixed message ID. It converts between the object form, a CompoundAttribute
 * and raw bytes, and the raw form begins with that ID.
 */
public interface IProtocolBlock extends IProtocolContainer {
	/**
	 * Retrieves the {@link MessageDirection} of this message.
	 */
	MessageDirection getMessageDirection();
	
	/**
	 * Gets the unique message ID
	 */
	short getMessageId();
	
	/**
	 * Retrieves the name of this message
	 */
	String getMessageDescription();
	
	/**
	 * Retrieves the id of the protocol with which this block is shipped
	 */
	short getProtocolId();
	
	/**
	 * Retrieves the name of the protocol with which this block is shipped
	 */
	String getProtocolName();

	/**
	 * Encodes this message into {@link CompoundAttribute}.
	 */
	CompoundAttribute encode() throws MessageSyntaxException;
	
	/**
	 * Encodes this message into {@link CompoundAttribute}, optionally performing additional checks on the input.
	 * 
	 * @param validate if true, checks for validity of all attributes
	 */
	CompoundAttribute encode(boolean validate) throws MessageSyntaxException;

	/**
	 * Encodes this message into a raw byte array
	 */
	byte[] encodeBytes() throws MessageSyntaxException;
	
	/**
	 * Encodes this message into a raw byte array, optionally performing additional checks on the input.
	 * 
	 * @param validate if true, checks for validity of all attributes
	 */
	byte[] encodeBytes(boolean validate) throws MessageSyntaxException;

	/**
	 * Decodes this message from a {@link CompoundAttribute}
	 */
	void decode(CompoundAttribute in) throws MessageSyntaxException;

	/**
	 * Decodes this message from a raw message.
	 * @param message Message as byte array
	 */
	void decodeBytes(byte[] message) throws MessageSyntaxException;
}
