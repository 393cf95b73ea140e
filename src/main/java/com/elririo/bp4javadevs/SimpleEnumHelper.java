package com.elririo.bp4javadevs;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Enumeration helper class to create maps of mixed enums.
 * 
 * Example of such mixed enum:
 * 
 * <pre>
 *   public enum ReportMode implements EnumValueAccessor&lt;Character&gt;
 *   {
 *       REPORT_SLOW('S'),
 *       REPORT_FAST('F'),
 *       REPORT_DRIVERALERT_0('A'),
 *       REPORT_DRIVERALERT_1_GOOD('B'),
 *       REPORT_OFF('O');
 *   
 *       
 *       public Character value()
 *       {
 *           return value;
 *       }
 *       
 *       private ReportMode(char value)
 *       {
 *           this.value = Character.valueOf(value);
 *       }
 *       
 *       
 *       private final Character value;
 *   }
 * </pre>
 * 
 * </p>
 */
public class SimpleEnumHelper {

  /**
   * <p>
   * Creates an immutable map for enumeration specified by enumType. Enumeration enumType should
   * implement {@link EnumValueAccessor}. The map is generated as <br>
   * <code>enumType.value() =&gt; enumType</code> <br>
   * relation.
   * </p>
   * 
   * @param <V>
   *          Key type of map.
   * @param <E>
   *          Value type of map.
   * @param enumType
   *          The class for enumeration.
   * @return An immutable map with all enumeration values.
   */
  public static <V, E extends Enum<E> & EnumValueAccessor<? extends V>> ImmutableMap<V, E> createMap(
      Class<E> enumType) {
    ImmutableMap.Builder<V, E> builder = ImmutableMap.builder();

    for (E element : EnumSet.allOf(enumType)) {
      // ImmutableMap rejects null keys, so a null value() throws. Duplicate value() results make
      // build() throw IllegalArgumentException.
      builder.put(element.value(), element);
    }

    return builder.build();
  }

  /**
   * <p>
   * Creates an immutable map for enumeration specified by enumType. The map is generated as<br>
   * <code>keyGetter(enumType) =&gt; enumType</code> <br>
   * relation. A null key leads to an {@link IllegalArgumentException}.
   * </p>
   * 
   * @param <K>
   *          Key type.
   * @param <E>
   *          Enumeration type.
   * @param enumType
   *          The enumeration enumType.
   * @param keyGetter
   *          The getter to help generate keys.
   * @return The immutable map.
   */
  public static <K, E extends Enum<E>> ImmutableMap<K, E> createMap(Class<E> enumType,
      KeyPropertyGetable<K, E> keyGetter) {
    // Null keys are not skipped here, so any constant without a key makes this overload throw.
    return createMap(enumType, keyGetter, false);
  }

  /**
   * <p>
   * Creates an immutable map for enumeration specified by enumType. The map is generated as<br>
   * <code>keyGetter(enumType) =&gt; enumType</code> <br>
   * relation.
   * </p>
   * 
   * @param <K>
   *          Key type.
   * @param <E>
   *          Enumeration type.
   * @param enumType
   *          The enumeration enumType.
   * @param keyGetter
   *          The getter to help generate keys.
   * @param skipNullKeys
   *          If {@code true} then null keys for enums will be ignored, otherwise a
   *          {@link IllegalArgumentException} is thrown.
   * @return The immutable map.
   */
  public static <K, E extends Enum<E>> ImmutableMap<K, E> createMap(Class<E> enumType,
      KeyPropertyGetable<K, E> keyGetter, boolean skipNullKeys) {
    ImmutableMap.Builder<K, E> builder = ImmutableMap.builder();

    for (E element : EnumSet.allOf(enumType)) {
      K key = keyGetter.getKeyProperty(element);
      // Nulls are handled before put() because ImmutableMap rejects null keys. This way the error
      // names the enum constant. Duplicate non-null keys still fail in build().
      if (key != null) {
        builder.put(key, element);
      } else if (!skipNullKeys) {
        throw new IllegalArgumentException("Null key found for enum " + element);
      }
    }

    return builder.build();
  }

  /**
   * <p>
   * Conversion of a value to an enumeration by comparing it with {@link EnumValueAccessor#value()}
   * of every enumeration entry.
   * </p>
   * 
   * @param <V>
   *          Type of value returned by {@link EnumValueAccessor#value()}.
   * @param <E>
   *          Enumeration enumType.
   * @param enumType
   *          The enumeration enumType.
   * @param value
   *          The property specifying the enumeration value.
   * @return The corresponding enumeration entry, or <code>null</code> if none matches.
   */
  public static <V, E extends Enum<E> & EnumValueAccessor<? extends V>> E lookup(Class<E> enumType,
      V value) {
    for (E element : EnumSet.allOf(enumType)) {
      // Every constant must return a non-null value(); otherwise this throws NullPointerException.
      // A null value argument never matches. The scan is linear on each call, so createMap suits
      // repeated lookups.
      if (element.value().equals(value))
        return element;
    }
    return null;
  }

  /**
   * <p>
   * Safe lookup for generic enumeration to find corresponding enumeration for provided
   * value/property in provided map.
   * </p>
   * 
   * @param <V>
   *          Type of value returned by {@link EnumValueAccessor#value()}.
   * @param <E>
   *          Enumeration type.
   * @param value
   *          The property of enumeration to lookup.
   * @param map
   *          The map to query for enumeration entry.
   * @return The enumeration entry. May be <code>null</code> if it was not found in map.
   */
  public static final <V, E extends Enum<E> & EnumValueAccessor<? extends V>> E lookup(V value,
      Map<V, E> map) {
    // Returns before calling get(), because some Map implementations reject a null key.
    if (value == null || map == null) {
      return null;
    }
    return map.get(value);
  }

  /**
   * <p>
   * Generates a list of all enumeration values.
   * </p>
   * 
   * @param <V>
   *          Type of value returned by {@link EnumValueAccessor#value()}.
   * @param <E>
   *          Enumeration enumType.
   * @param enumType
   *          The enumeration enumType.
   * @return The list of all values created.
   */
  public static final <V, E extends Enum<E> & EnumValueAccessor<? extends V>> List<V> getValues(
      Class<E> enumType) {
    EnumSet<E> enums = EnumSet.allOf(enumType);
    List<V> res = Lists.newArrayListWithCapacity(enums.size());
    for (E element : enums) {
      // The values are listed in declaration order. Unlike createMap, duplicates are kept.
      res.add(element.value());
    }
    return res;
  }

  /**
   * <p>
   * Generates a list of all enumeration values.
   * </p>
   * 
   * @param enumType
   *          The enumeration enumType.
   * @param keyGetter
   *          The getter used to obtain the value of each enumeration entry.
   * @return The list of all values created.
   */
  public static final <K, E extends Enum<E>> List<K> getValues(Class<E> enumType,
      KeyPropertyGetable<K, E> keyGetter) {
    EnumSet<E> enums = EnumSet.allOf(enumType);
    List<K> res = Lists.newArrayListWithCapacity(enums.size());
    for (E element : enums) {
      // Null keys and duplicates are kept here, unlike in the map-building methods.
      res.add(keyGetter.getKeyProperty(element));
    }
    return res;
  }

  /**
   * <p>
   * Gets the value for provided enum. If provided enum is <code>null</code> then the result will be
   * <code>null</code>.
   * </p>
   * 
   * @param <V>
   *          Type of value returned by {@link EnumValueAccessor#value()}.
   * @param <E>
   *          EnumerationType.
   * @param element
   *          The enumeration entry. May be <code>null</code>.
   * @return The value corresponding to provided enumeration entry.
   */
  public static <V, E extends Enum<E> & EnumValueAccessor<? extends V>> V getValueOfEnumNullAware(
      E element) {
    return element == null ? null : element.value();
  }

}
