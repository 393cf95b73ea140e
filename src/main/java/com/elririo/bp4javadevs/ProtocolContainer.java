package com.elririo.bp4javadevs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * <p>
 * Base of protocol blocks and protocol structs: builds their {@link #toString()} from the
 * container's own entries and the attributes each subclass lists.
 * </p>
 */
public abstract class ProtocolContainer implements IProtocolContainer {

	/**
	 * Appends what describes the container itself (e.g. a block's message id). Nothing by default.
	 */
	protected void toStringContainer(ToStringBuilder builder) {
	}

	/**
	 * Appends every attribute, each through {@link #toStringAttribute(ToStringBuilder, int, String, Object)}.
	 */
	protected abstract void toStringAttributes(ToStringBuilder builder);

	/**
	 * Appends one attribute as "id:name=value"; byte arrays are shown as hex.
	 */
	protected void toStringAttribute(ToStringBuilder builder, int id, String name, Object value) {
		builder.append(id + ":" + name, printable(value));
	}

	private static Object printable(Object value) {
		if (value instanceof byte[]) {
			return StringUtil.byteArrayToHexString((byte[]) value);
		} else if (value instanceof Nullable) {
			return printable(((Nullable<?>) value).getValue());
		} else if (value instanceof Collection) {
			final List<Object> result = new ArrayList<Object>();
			for (final Object element : (Collection<?>) value) {
				result.add(printable(element));
			}
			return result;
		}
		return value;
	}

	@Override
	public String toString() {
		final ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		this.toStringContainer(builder);
		this.toStringAttributes(builder);
		return builder.toString();
	}
}
