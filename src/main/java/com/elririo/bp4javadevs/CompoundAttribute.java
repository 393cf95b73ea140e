/*
 * Holds a compound's attribute values in a map sorted by numeric id and converts protocol types
 * (enums, structs, timestamps, enum sets, lists, nested messages) to and from a few stored forms.
 * Every typed put ends in putInternal, and every typed get goes through getRequired or
 * getOptional, then a type check or an Integer/Long conversion. An id that is absent and an id
 * that holds null are kept apart. Lists are returned only after their context is set to this
 * compound's context plus the id. The context string is used only to build error messages, so set
 * it before reading to get useful paths.
 */
package com.elririo.bp4javadevs;

import com.google.common.collect.ImmutableSortedSet;
import com.elririo.bp4javadevs.exception.AttributeAccessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A map of untyped values keyed by attribute id (0..255 on the wire), with null values allowed.
 * An absent id and an id holding null are different: the null is sent as the null tag.
 * <p>
 * Typed put and get families follow one scheme: {@code put<T>} stores the value as given,
 * {@code put<T>Optional} stores nothing for null, {@code put<T>OptionalNullable} stores nothing for
 * a null wrapper and the null value for a wrapper holding null. {@code get<T>Required} throws
 * AttributeAccessException on an absent id, a null value or another type; {@code get<T>Optional}
 * returns null on an absent id, a null value or another type (as ListAttribute does).
 * Enums are held as their integer value, structs as nested compounds, lists as ListAttribute,
 * timestamps as protocol seconds (ProtocolHelper), enum sets as bitmask bytes
 * (EnumSetCompoundHelper) and nested messages as bytes.
 */
public class CompoundAttribute {

	/**
	 * A TreeMap sorts the keys, so getValues and toString list ids in ascending order. It allows
	 * null values, which stand for the null tag. Keys come only from key(), never null.
	 */
	private final TreeMap<Short, Object> data;
	/**
	 * Used only as the path prefix in exception messages.
	 */
	private String context;

	public CompoundAttribute() {
		this.data = new TreeMap<Short, Object>();
		// With the empty context, messages read like "/ id=5: required attribute missing".
		this.context = "";
	}

	public void setContext(String newContext) {
		// Replaces the prefix used by every later error message from this compound and by lists
		// fetched after the call.
		this.context = newContext;
	}

	public Map<Short, Object> getValues() {
		// A read-only live view: later puts show through it, and writes through it throw
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(this.data);
	}

	public int size() {
		// Counts ids that hold null, because they are map entries too.
		return this.data.size();
	}

	/**
	 * Every id in the set must be present (a null value counts as present).
	 */
	public void checkRequired(final ImmutableSortedSet<Integer> required) throws AttributeAccessException {
		// Ids are checked in the set's order, and the first missing one is reported.
		for (final Integer id : required) {
			// containsKey is used, so an id holding null passes this check.
			if (!this.data.containsKey(key(id))) {
				throw new AttributeAccessException("/" + context + " id=" + id + ": required attribute missing");
			}
		}
	}

	/**
	 * No id in the set may hold the null value; absent ids pass.
	 */
	public void checkIllegalNulls(final ImmutableSortedSet<Integer> notNullable) throws AttributeAccessException {
		for (final Integer id : notNullable) {
			final Short key = key(id);
			// containsKey keeps absent ids out, since get alone returns null for both absent ids
			// and stored nulls.
			if (this.data.containsKey(key) && this.data.get(key) == null) {
				throw new AttributeAccessException("/" + context + " id=" + id + ": null value not allowed");
			}
		}
	}

	//
	// Integer
	//

	public void putInteger(final int id, final Integer value) {
		// A null value still stores the id with the null tag.
		this.putInternal(id, value);
	}

	public void putIntegerOptional(final int id, final Integer value) {
		if (value != null) {
			this.putInternal(id, value);
		}
	}

	public void putIntegerOptionalNullable(final int id, final Nullable<Integer> value) {
		if (value != null) {
			// A wrapper holding null stores the null tag; a missing wrapper leaves the id
			// untouched.
			this.putInternal(id, value.getValue());
		}
	}

	public void putIntegerList(final int id, final List<Integer> values) {
		// A null list stores the null tag, while an empty list stores an empty ListAttribute.
		if (values == null) {
			this.putInternal(id, null);
			return;
		}
		final ListAttribute list = new ListAttribute();
		for (final Integer value : values) {
			list.putInteger(value);
		}
		this.putInternal(id, list);
	}

	public Integer getIntegerRequired(final int id) throws AttributeAccessException {
		// getRequired throws first for an absent id or a null value; toInteger gives null only for
		// a non-numeric value.
		final Integer result = toInteger(this.getRequired(id));
		if (result == null) {
			// Reached for a stored String or byte[], for example, giving "value not an Integer".
			throw this.wrongType(id, "an Integer");
		}
		return result;
	}

	public Integer getIntegerOptional(final int id) {
		// Returns null for an absent id, a stored null or a non-numeric value; a stored Long is
		// narrowed as in toInteger.
		return toInteger(this.getOptional(id));
	}

	public Nullable<Integer> getIntegerOptionalNullable(final int id) {
		// Checking presence first is what yields null for an absent id, but a Nullable holding
		// null for a stored null or a non-numeric value.
		if (!this.has(id)) {
			return null;
		}
		return new Nullable<Integer>(this.getIntegerOptional(id));
	}

	public List<Integer> getIntegerListRequired(final int id) throws AttributeAccessException {
		// getListRequired sets the list's context before the elements are read in the loop below.
		final ListAttribute list = this.getListRequired(id);
		final List<Integer> result = new ArrayList<Integer>(list.size());
		for (int i = 0; i < list.size(); i++) {
			result.add(list.getIntegerRequired(i));
		}
		return result;
	}

	//
	// Long
	//

	public void putLong(final int id, final Long value) {
		this.putInternal(id, value);
	}

	public void putLongOptional(final int id, final Long value) {
		if (value != null) {
			this.putInternal(id, value);
		}
	}

	public void putLongOptionalNullable(final int id, final Nullable<Long> value) {
		if (value != null) {
			this.putInternal(id, value.getValue());
		}
	}

	public Long getLongRequired(final int id) throws AttributeAccessException {
		// A stored Integer widens, so 7 read here gives 7L.
		final Long result = toLong(this.getRequired(id));
		if (result == null) {
			throw this.wrongType(id, "a Long");
		}
		return result;
	}

	public Long getLongOptional(final int id) {
		return toLong(this.getOptional(id));
	}

	public Nullable<Long> getLongOptionalNullable(final int id) {
		if (!this.has(id)) {
			return null;
		}
		return new Nullable<Long>(this.getLongOptional(id));
	}

	//
	// Boolean
	//

	public void putBoolean(final int id, final Boolean value) {
		this.putInternal(id, value);
	}

	public void putBooleanOptional(final int id, final Boolean value) {
		if (value != null) {
			this.putInternal(id, value);
		}
	}

	public void putBooleanOptionalNullable(final int id, final Nullable<Boolean> value) {
		if (value != null) {
			this.putInternal(id, value.getValue());
		}
	}

	public Boolean getBooleanRequired(final int id) throws AttributeAccessException {
		// Only a stored Boolean passes; an Integer 0 or 1 is reported as "value not a Boolean".
		return this.getRequired(id, Boolean.class, "a Boolean");
	}

	public Boolean getBooleanOptional(final int id) {
		return this.getOptional(id, Boolean.class);
	}

	public Nullable<Boolean> getBooleanOptionalNullable(final int id) {
		if (!this.has(id)) {
			return null;
		}
		return new Nullable<Boolean>(this.getBooleanOptional(id));
	}

	//
	// String
	//

	public void putString(final int id, final String value) {
		this.putInternal(id, value);
	}

	public void putStringOptional(final int id, final String value) {
		if (value != null) {
			this.putInternal(id, value);
		}
	}

	public void putStringListOptional(final int id, final List<String> values) {
		// Unlike putIntegerList, a null list stores nothing at all.
		if (values != null) {
			final ListAttribute list = new ListAttribute();
			for (final String value : values) {
				list.putString(value);
			}
			this.putInternal(id, list);
		}
	}

	public String getStringRequired(final int id) throws AttributeAccessException {
		return this.getRequired(id, String.class, "a String");
	}

	public String getStringOptional(final int id) {
		return this.getOptional(id, String.class);
	}

	public List<String> getStringListOptional(final int id) throws AttributeAccessException {
		// An absent id, a stored null or a non-list value gives null. Once a list is present, each
		// element is read as required, so a bad element throws.
		final ListAttribute list = this.getListOptional(id);
		if (list == null) {
			return null;
		}
		final List<String> result = new ArrayList<String>(list.size());
		for (int i = 0; i < list.size(); i++) {
			result.add(list.getStringRequired(i));
		}
		return result;
	}

	//
	// byte[]
	//

	public void putBytes(final int id, final byte[] value) {
		this.putInternal(id, value);
	}

	public void putBytesOptional(final int id, final byte[] value) {
		if (value != null) {
			this.putInternal(id, value);
		}
	}

	/**
	 * Required but nullable: a wrapper holding null (or no wrapper) is sent as the null value.
	 */
	public void putBytesNullable(final int id, final Nullable<byte[]> value) {
		// The id is always stored, so a later getBytesRequiredNullable finds it present.
		this.putInternal(id, value == null ? null : value.getValue());
	}

	public void putBytesList(final int id, final List<byte[]> values) {
		if (values == null) {
			this.putInternal(id, null);
			return;
		}
		final ListAttribute list = new ListAttribute();
		for (final byte[] value : values) {
			list.putBytes(value);
		}
		this.putInternal(id, list);
	}

	public byte[] getBytesRequired(final int id) throws AttributeAccessException {
		return this.getRequired(id, byte[].class, "a byte[]");
	}

	public byte[] getBytesOptional(final int id) {
		return this.getOptional(id, byte[].class);
	}

	/**
	 * The id must be present; its value may be null.
	 */
	public Nullable<byte[]> getBytesRequiredNullable(final int id) throws AttributeAccessException {
		// Unlike getBytesRequired, a stored null is accepted here. Only an absent id or a value of
		// another type throws.
		if (!this.has(id)) {
			throw new AttributeAccessException("/" + context + " id=" + id + ": required attribute missing");
		}
		final Object obj = this.getOptional(id);
		if (obj != null && !(obj instanceof byte[])) {
			throw this.wrongType(id, "a byte[]");
		}
		return new Nullable<byte[]>((byte[]) obj);
	}

	public List<byte[]> getBytesListRequired(final int id) throws AttributeAccessException {
		final ListAttribute list = this.getListRequired(id);
		final List<byte[]> result = new ArrayList<byte[]>(list.size());
		for (int i = 0; i < list.size(); i++) {
			result.add(list.getBytesRequired(i));
		}
		return result;
	}

	//
	// enums
	//

	public <E extends Enum<E> & IProtocolEnum> void putEnum(final int id, final E value) {
		// Stored as an Integer, so the value reads back through the Integer getters and the enum
		// getters alike.
		this.putInternal(id, value == null ? null : Integer.valueOf(value.getValue()));
	}

	public <E extends Enum<E> & IProtocolEnum> void putEnumOptional(final int id, final E value) {
		if (value != null) {
			this.putEnum(id, value);
		}
	}

	public <E extends Enum<E> & IProtocolEnum> void putEnumOptionalNullable(final int id, final Nullable<E> value) {
		if (value != null) {
			this.putEnum(id, value.getValue());
		}
	}

	public <E extends Enum<E> & IProtocolEnum> void putEnumList(final int id, final List<E> values) {
		if (values == null) {
			this.putInternal(id, null);
			return;
		}
		final ListAttribute list = new ListAttribute();
		for (final E value : values) {
			// A null element becomes a null integer element instead of being skipped.
			list.putInteger(value == null ? null : Integer.valueOf(value.getValue()));
		}
		this.putInternal(id, list);
	}

	public <E extends Enum<E> & IProtocolEnum> void putEnumListOptional(final int id, final List<E> values) {
		if (values != null) {
			this.putEnumList(id, values);
		}
	}

	public <E extends Enum<E> & IProtocolEnum> void putEnumSetOptional(final int id, final Set<E> values) {
		if (values != null) {
			// Stores what EnumSetCompoundHelper.encode returns; getEnumSetOptional reads it back
			// with getBytesOptional.
			this.putInternal(id, EnumSetCompoundHelper.encode(values));
		}
	}

	public <E extends Enum<E> & IProtocolEnum> E getEnumRequired(final int id, final IProtocolEnumFactory<E> factory)
			throws AttributeAccessException {
		// An absent id or a stored null throws before the factory runs. A value that matches no
		// constant is handled by the factory, which per its contract throws unless it has a
		// fallback.
		return factory.create(this.getIntegerRequired(id));
	}

	public <E extends Enum<E> & IProtocolEnum> E getEnumOptional(final int id, final IProtocolEnumFactory<E> factory)
			throws AttributeAccessException {
		// The factory receives null when the attribute is absent or not numeric.
		return factory.create(this.getIntegerOptional(id));
	}

	public <E extends Enum<E> & IProtocolEnum> Nullable<E> getEnumOptionalNullable(final int id,
			final IProtocolEnumFactory<E> factory) throws AttributeAccessException {
		if (!this.has(id)) {
			return null;
		}
		// A stored null reaches the factory as null; ProtocolEnumFactoryImpl maps that to null,
		// giving a Nullable holding null.
		return new Nullable<E>(this.getEnumOptional(id, factory));
	}

	public <E extends Enum<E> & IProtocolEnum> List<E> getEnumListRequired(final int id,
			final IProtocolEnumFactory<E> factory) throws AttributeAccessException {
		final ListAttribute list = this.getListRequired(id);
		final List<E> result = new ArrayList<E>(list.size());
		for (int i = 0; i < list.size(); i++) {
			result.add(list.getEnumRequired(i, factory));
		}
		return result;
	}

	public <E extends Enum<E> & IProtocolEnum> List<E> getEnumListOptional(final int id,
			final IProtocolEnumFactory<E> factory) throws AttributeAccessException {
		// This only tests for a list; the list is then read again by the required method. For
		// example, an id holding a String yields null, not an exception.
		if (this.getListOptional(id) == null) {
			return null;
		}
		return this.getEnumListRequired(id, factory);
	}

	public <E extends Enum<E> & IProtocolEnum> Set<E> getEnumSetOptional(final int id,
			final IProtocolEnumFactory<E> factory) throws AttributeAccessException {
		// Absent, null and non-byte-array values all give null, so no set is decoded.
		final byte[] bits = this.getBytesOptional(id);
		if (bits == null) {
			return null;
		}
		return EnumSetCompoundHelper.decode(bits, factory);
	}

	//
	// structs
	//

	/**
	 * @param skipChecks passed on to {@link IProtocolStruct#encode(boolean)}
	 */
	public <S extends IProtocolStruct> void putStruct(final int id, final S value, final boolean skipChecks)
			throws AttributeAccessException {
		// The struct is encoded at put time, so its encoding errors, such as a required attribute
		// not set, are thrown from this call. The result is stored as a CompoundAttribute for
		// getCompoundRequired.
		this.putInternal(id, value == null ? null : value.encode(skipChecks));
	}

	public <S extends IProtocolStruct> void putStructOptional(final int id, final S value, final boolean skipChecks)
			throws AttributeAccessException {
		if (value != null) {
			this.putStruct(id, value, skipChecks);
		}
	}

	public <S extends IProtocolStruct> void putStructList(final int id, final List<S> values,
			final boolean skipChecks) throws AttributeAccessException {
		if (values == null) {
			this.putInternal(id, null);
			return;
		}
		final ListAttribute list = new ListAttribute();
		for (final S value : values) {
			// A null element is stored as a null compound and keeps its place in the list.
			list.putCompound(value == null ? null : value.encode(skipChecks));
		}
		this.putInternal(id, list);
	}

	public <S extends IProtocolStruct> void putStructListOptional(final int id, final List<S> values,
			final boolean skipChecks) throws AttributeAccessException {
		if (values != null) {
			this.putStructList(id, values, skipChecks);
		}
	}

	public <S extends IProtocolStruct> S getStructRequired(final int id, final IProtocolStructFactory<S> factory)
			throws AttributeAccessException {
		return factory.create(this.getCompoundRequired(id));
	}

	public <S extends IProtocolStruct> S getStructOptional(final int id, final IProtocolStructFactory<S> factory)
			throws AttributeAccessException {
		// A value that is not a compound yields null here instead of an error.
		final CompoundAttribute compound = this.getCompoundOptional(id);
		return compound == null ? null : factory.create(compound);
	}

	public <S extends IProtocolStruct> List<S> getStructListRequired(final int id,
			final IProtocolStructFactory<S> factory) throws AttributeAccessException {
		final ListAttribute list = this.getListRequired(id);
		final List<S> result = new ArrayList<S>(list.size());
		for (int i = 0; i < list.size(); i++) {
			result.add(list.getStructRequired(i, factory));
		}
		return result;
	}

	public <S extends IProtocolStruct> List<S> getStructListOptional(final int id,
			final IProtocolStructFactory<S> factory) throws AttributeAccessException {
		if (this.getListOptional(id) == null) {
			return null;
		}
		return this.getStructListRequired(id, factory);
	}

	//
	// timestamps (protocol seconds since 2000-01-01 UTC)
	//

	public void putTimestamp(final int id, final Timestamp value) {
		// Stored as the Integer from ProtocolHelper.getTimestamp, so the getters read it back with
		// the Integer getters.
		this.putInternal(id, value == null ? null : Integer.valueOf(ProtocolHelper.getTimestamp(value)));
	}

	public void putTimestampOptional(final int id, final Timestamp value) {
		if (value != null) {
			this.putTimestamp(id, value);
		}
	}

	public Timestamp getTimestampRequired(final int id) throws AttributeAccessException {
		return ProtocolHelper.getTimestamp(this.getIntegerRequired(id));
	}

	public Timestamp getTimestampOptional(final int id) {
		return ProtocolHelper.getTimestamp(this.getIntegerOptional(id));
	}

	//
	// nested messages (encoded bytes)
	//

	public void putMessage(final int id, final byte[] value) {
		// Messages are stored as plain byte arrays, so inside the compound a message attribute
		// cannot be told apart from a bytes attribute.
		this.putBytes(id, value);
	}

	public void putMessageOptional(final int id, final byte[] value) {
		this.putBytesOptional(id, value);
	}

	public void putMessageList(final int id, final List<byte[]> values) {
		this.putBytesList(id, values);
	}

	public byte[] getMessageRequired(final int id) throws AttributeAccessException {
		return this.getBytesRequired(id);
	}

	public byte[] getMessageOptional(final int id) {
		return this.getBytesOptional(id);
	}

	public List<byte[]> getMessageListRequired(final int id) throws AttributeAccessException {
		return this.getBytesListRequired(id);
	}

	//
	// compounds and lists
	//

	public CompoundAttribute getCompoundRequired(final int id) throws AttributeAccessException {
		return this.getRequired(id, CompoundAttribute.class, "a compound");
	}

	public CompoundAttribute getCompoundOptional(final int id) {
		return this.getOptional(id, CompoundAttribute.class);
	}

	private ListAttribute getListRequired(final int id) throws AttributeAccessException {
		final ListAttribute list = this.getRequired(id, ListAttribute.class, "a List");
		// The stored list's context is changed on every fetch. For example, context "pos" and id 3
		// give "pos id=3".
		list.setContext(context + " id=" + id);
		return list;
	}

	private ListAttribute getListOptional(final int id) {
		// A stored null or a non-list value gives null, and then no context is set.
		final ListAttribute list = this.getOptional(id, ListAttribute.class);
		if (list != null) {
			list.setContext(context + " id=" + id);
		}
		return list;
	}

	//
	// untyped access
	//

	/**
	 * Stores a value as it is; the decoder fills compounds through this.
	 */
	protected void putInternal(final int id, final Object value) {
		// Replaces any earlier value for the id, including a stored null.
		this.data.put(key(id), value);
	}

	/**
	 * Within this class, int arguments resolve to the private int overload. Callers outside it
	 * must pass a short, e.g. getOptional((short) 3).
	 */
	public Object getOptional(final short id) {
		return this.data.get(Short.valueOf(id));
	}

	private Object getOptional(final int id) {
		return this.data.get(key(id));
	}

	private boolean has(final int id) {
		return this.data.containsKey(key(id));
	}

	private Object getRequired(final int id) throws AttributeAccessException {
		// The presence check comes first, so a missing id and a stored null produce different
		// messages.
		if (!this.has(id)) {
			throw new AttributeAccessException("/" + context + " id=" + id + ": required attribute missing");
		}
		final Object obj = this.getOptional(id);
		if (obj == null) {
			throw new AttributeAccessException("/" + context + " id=" + id + ": value is null");
		}
		return obj;
	}

	private <T> T getRequired(final int id, final Class<T> type, final String typeName)
			throws AttributeAccessException {
		final Object obj = this.getRequired(id);
		// isInstance also accepts subclasses. A stored Integer asked for as a String gives "value
		// not a String".
		if (!type.isInstance(obj)) {
			throw this.wrongType(id, typeName);
		}
		return type.cast(obj);
	}

	private <T> T getOptional(final int id, final Class<T> type) {
		final Object obj = this.getOptional(id);
		// isInstance(null) is false, so a stored null gives null, like an absent id.
		return type.isInstance(obj) ? type.cast(obj) : null;
	}

	private AttributeAccessException wrongType(final int id, final String typeName) {
		return new AttributeAccessException("/" + context + " id=" + id + ": value not " + typeName);
	}

	private static Short key(final int id) {
		// The cast keeps ids up to 32767 unchanged; 32768 becomes -32768, and 65537 shares key 1
		// with id 1.
		return Short.valueOf((short) id);
	}

	/**
	 * Integer and Long read as each other; a Long narrows to its low 32 bits as in ListAttribute.
	 */
	private static Integer toInteger(final Object obj) {
		if (obj instanceof Integer) {
			return (Integer) obj;
		} else if (obj instanceof Long) {
			// Keeps the low 32 bits: 5000000000L reads as 705032704.
			return ((Long) obj).intValue();
		}
		return null;
	}

	private static Long toLong(final Object obj) {
		if (obj instanceof Long) {
			return (Long) obj;
		} else if (obj instanceof Integer) {
			return ((Integer) obj).longValue();
		}
		return null;
	}

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE gives output like "CompoundAttribute[1=5,2=abc]", with ids in
		// ascending order.
		final ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		for (final Map.Entry<Short, Object> entry : this.data.entrySet()) {
			final Object obj = entry.getValue();
			// Byte arrays are shown as hex because arrays have no readable toString.
			builder.append(String.valueOf(entry.getKey()),
					obj instanceof byte[] ? StringUtil.byteArrayToHexString((byte[]) obj) : obj);
		}
		return builder.toString();
	}
}
