/*
 * Holds an ordered, growable sequence of protocol values that is addressed by index. Every put
 * method appends through putInternal; GeoPos is converted to a compound and Timestamp to an
 * integer on the way in, and the matching getters convert them back. Most typed getters come in
 * pairs. The Required form goes through getRequired and throws AttributeAccessException, naming
 * the context and index, for an index out of range, a null entry or the wrong type. The Optional
 * form goes through getOptional and returns null instead. Integer and Long entries can be read
 * back as either type.
 */
package com.elririo.bp4javadevs;

import com.elririo.bp4javadevs.exception.AttributeAccessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ListAttribute {

	/**
	 * May hold boxed numbers, Boolean, String, byte[], CompoundAttribute, ListAttribute and null.
	 * Null entries stay in place and count toward size.
	 */
	private final ArrayList<Object> data;
	/**
	 * Used only as a prefix in exception messages, for example "/pos idx=3: value is null".
	 */
	private String context;

	public ListAttribute() {
		this.data = new ArrayList<Object>();
		this.context = "";
	}

	public ListAttribute(String newContext) {
		this.data = new ArrayList<Object>();
		this.context = newContext;
	}

	public void setContext(String newContext) {
		this.context = newContext;
	}

	/**
	 * The view rejects changes but shows later appends. A byte array read through it is still the
	 * stored array.
	 */
	public List<Object> getValues() {
		return Collections.unmodifiableList(this.data);
	}

	public void putNull() {
		this.putInternal(null);
	}

	/**
	 * Autoboxing stores Integer, Long or Boolean, which are the types the encoder dispatches on.
	 */
	public void putInteger(final int value) {
		this.putInternal(value);
	}

	/**
	 * A null argument is stored as a null entry, the same as putNull.
	 */
	public void putInteger(final Integer value) {
		this.putInternal(value);
	}

	public void putLong(final long value) {
		this.putInternal(value);
	}

	public void putLong(final Long value) {
		this.putInternal(value);
	}

	public void putBoolean(final boolean value) {
		this.putInternal(value);
	}

	public void putBoolean(final Boolean value) {
		this.putInternal(value);
	}

	public void putString(final String value) {
		this.putInternal(value);
	}

	public void putBytes(final byte[] value) {
		this.putInternal(value);
	}

	public void putCompound(final CompoundAttribute attribute) {
		this.putInternal(attribute);
	}

	public void putList(final ListAttribute attribute) {
		this.putInternal(attribute);
	}

	/**
	 * The position is stored as a plain compound. getCompound* returns that raw compound, and
	 * getGeoPos* turns it back into a GeoPos.
	 */
	public void putGeoPos(final GeoPos value) {
		CompoundAttribute compound = GeoPosCompoundHelper.encode(value);
		this.putCompound(compound);
	}

	public void putTimestamp(final Timestamp timestamp) {
		// A null timestamp still appends an entry, so the indexes of later elements stay aligned.
		if (timestamp == null) {
			this.putInternal(null);
		} else {
			this.putInteger(ProtocolHelper.getTimestamp(timestamp));
		}
	}

	public Integer getIntegerRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (obj instanceof Integer) {
			return (Integer) obj;
		} else if (obj instanceof Long) {
			// intValue narrows the value, so a long outside int range wraps: 4294967297L reads as
			// 1.
			return ((Long) obj).intValue();
		} else {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not an Integer");
		}
	}

	public Integer getIntegerOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof Integer) {
			return (Integer) obj;
		} else if (obj instanceof Long) {
			return ((Long) obj).intValue();
		} else {
			// A wrong type, a stored null and a missing index all give null here and cannot be
			// told apart.
			return null;
		}
	}

	public Long getLongRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (obj instanceof Long) {
			return (Long) obj;
		} else if (obj instanceof Integer) {
			// Widening from Integer loses nothing.
			return ((Integer) obj).longValue();
		} else {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not an Long");
		}
	}

	public Long getLongOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof Long) {
			return (Long) obj;
		} else if (obj instanceof Integer) {
			return ((Integer) obj).longValue();
		} else {
			return null;
		}
	}

	public String getStringRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof String)) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not a String");
		}
		return (String) obj;
	}

	public String getStringOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof String) {
			return (String) obj;
		} else {
			return null;
		}
	}

	public Boolean getBooleanRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof Boolean)) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not a Boolean");
		}
		return (Boolean) obj;
	}

	public Boolean getBooleanOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		} else {
			return null;
		}
	}

	public byte[] getBytesRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof byte[])) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not a byte[]");
		}
		return (byte[]) obj;
	}

	public byte[] getBytesOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof byte[]) {
			return (byte[]) obj;
		} else {
			return null;
		}
	}

	public CompoundAttribute getCompoundRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof CompoundAttribute)) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not a compound");
		}
		return (CompoundAttribute) obj;
	}

	public CompoundAttribute getCompoundOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof CompoundAttribute) {
			return (CompoundAttribute) obj;
		} else {
			return null;
		}
	}

	public <S extends IProtocolStruct> S getStructRequired(final int ix, final IProtocolStructFactory<S> factory)
			throws AttributeAccessException {
		// The factory receives the compound only after the null and type checks have passed.
		return factory.create(this.getCompoundRequired(ix));
	}

	public <S extends IProtocolStruct> S getStructOptional(final int ix, final IProtocolStructFactory<S> factory)
			throws AttributeAccessException {
		final CompoundAttribute compound = this.getCompoundOptional(ix);
		// A missing or non-compound entry returns null without calling the factory.
		if (compound != null) {
			return factory.create(compound);
		}
		return null;
	}

	public ListAttribute getListRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof ListAttribute)) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value not a List");
		}
		return (ListAttribute) obj;
	}

	public ListAttribute getListOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof ListAttribute) {
			return (ListAttribute) obj;
		} else {
			return null;
		}
	}

	public GeoPos getGeoPosRequired(final int ix) throws AttributeAccessException {
		final Object obj = this.getRequired(ix);
		if (!(obj instanceof CompoundAttribute)) {
			throw new AttributeAccessException("/" + context + " idx:" + ix + " : value not a Compound");
		}
		return GeoPosCompoundHelper.decode((CompoundAttribute) obj);
	}

	public GeoPos getGeoPosOptional(final int ix) {
		final Object obj = this.getOptional(ix);
		if (obj instanceof CompoundAttribute) {
			try {
				return GeoPosCompoundHelper.decode(((CompoundAttribute) obj));
			} catch (final AttributeAccessException e) {
				return null;
			}
		}
		return null;
	}

	public Timestamp getTimestampRequired(final int ix) throws AttributeAccessException {
		// A Long entry is narrowed first, as in getIntegerRequired, and then converted by
		// ProtocolHelper.
		return ProtocolHelper.getTimestamp(this.getIntegerRequired(ix));
	}

	public Timestamp getTimestampOptional(final int ix) {
		return ProtocolHelper.getTimestamp(this.getIntegerOptional(ix));
	}

	public <E extends Enum<E> & IProtocolEnum> E getEnumRequired(final int ix, final IProtocolEnumFactory<E> factory)
			throws AttributeAccessException {
		return factory.create(this.getIntegerRequired(ix));
	}

	public <E extends Enum<E> & IProtocolEnum> E getEnumOptional(final int ix, final IProtocolEnumFactory<E> factory)
			throws AttributeAccessException {
		// The factory receives null when the entry is missing or not numeric.
		return factory.create(this.getIntegerOptional(ix));
	}

	public byte[] getMessageRequired(final int ix) throws AttributeAccessException {
		// Messages are stored as byte arrays, so these methods read the same entries as getBytes*.
		return this.getBytesRequired(ix);
	}

	public byte[] getMessageOptional(final int ix) {
		return this.getBytesOptional(ix);
	}

	/**
	 * Every put method funnels through here, so a subclass that overrides it sees every append.
	 */
	protected void putInternal(final Object value) {
		this.data.add(value);
	}

	public int size() {
		return this.data.size();
	}

	protected Object getRequired(final int ix) throws AttributeAccessException {
		// The range check comes before get, so callers receive AttributeAccessException instead of
		// IndexOutOfBoundsException.
		if (ix < 0 || ix >= this.data.size()) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": out of bound");
		}
		final Object obj = this.data.get(ix);
		if (obj == null) {
			throw new AttributeAccessException("/" + context + " idx=" + ix + ": value is null");
		}
		return obj;
	}

	public Object getOptional(final int ix) {
		// A negative or too-large index returns null, the same as a stored null.
		if (ix < 0 || ix >= this.data.size()) {
			return null;
		}
		return this.data.get(ix);
	}

	@Override
	public String toString() {
		final ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		for (final Object obj : this.data) {
			// Byte arrays are shown in hex, because their default toString shows only the type and
			// identity hash.
			if (obj instanceof byte[]) {
				builder.append(StringUtil.byteArrayToHexString((byte[]) obj));
			} else {
				builder.append(obj);
			}
		}

		return builder.toString();
	}
}
