package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.range.Range;
import com.elririo.bp4javadevs.range.RangeViolationException;

/**
 * Base for protocol structs, the structured attribute values nested in messages.
 */
public abstract class ProtocolStruct extends ProtocolContainer implements IProtocolStruct {

	/**
	 * Rejects a null value of a required attribute.
	 * @param value The value to check
	 * @param structName The name of the struct (for error message)
	 * @param attributeName The name of the attribute (for error message)
	 */
	protected void checkRequired(final Object value, final String structName, final String attributeName)
			throws AttributeAccessException {
		if (value == null) {
			throw new AttributeAccessException("/encode: struct '" + structName + "': required attribute '"
					+ attributeName + "' not set");
		}
	}

	/**
	 * Rejects a value outside its range.
	 * @param range The range that is checked against
	 * @param value The value to check
	 * @param structName The name of the struct (for error message)
	 * @param attributeName The name of the attribute (for error message)
	 */
	protected void checkRange(final Range range, final Object value, final String structName,
			final String attributeName) throws AttributeAccessException {
		try {
			range.checkRange(value);
		} catch (final RangeViolationException e) {
			throw new AttributeAccessException("/encode: struct '" + structName + "': attribute '" + attributeName
					+ "' outside permitted range; permitted: " + range + ", details: " + e.getMessage(), e);
		}
	}
}
