package com.elririo.bp4javadevs;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;
import com.elririo.bp4javadevs.exception.AttributeAccessException;
import com.elririo.bp4javadevs.exception.MessageException;
import com.elririo.bp4javadevs.exception.MessageSyntaxException;
import com.elririo.bp4javadevs.exception.NoSuchMessageException;

import java.util.Date;
import java.util.EnumSet;

/**
 * Protocol helper implementing general algorithms used in protocol.
 */
public class ProtocolHelper {

  /**
   * Common format to generate string representation of timestamps.
   */
  public static final String TIMESTAMP_FORMAT = "dd.MM.yyyy HH:mm:ss";
  /**
   * Mask equivalent for {@link #TIMESTAMP_FORMAT}.
   */
  public static final String TIMESTAMP_MASK = "##.##.#### ##:##:##";

  /**
   * <p>
   * Creates a {@link Timestamp} from provided protocol time.
   * </p>
   * 
   * @param millisecs
   *          The protocol time to convert [seconds since 2000_01_01].
   * @return The resulting {@link Timestamp}.
   */
  public static Timestamp getTimestamp(int millisecs) {
    // 946684800000 is the number of milliseconds from 1970-01-01 to 2000-01-01 UTC. The cast to
    // long must come before multiplying by 1000, because an int product overflows after about 24
    // days' worth of seconds. Example: 1 becomes 946684801000.
    return new Timestamp(((long) millisecs) * 1000L + 946684800000L);
  }

  /**
   * <p>
   * Creates a {@link Timestamp} from provided protocol time.
   * </p>
   * 
   * @param millisecs
   *          The protocol time to convert [seconds since 2000_01_01]. May be {@code null}.
   * @return The resulting {@link Timestamp}, or {@code null} if {@code millisecs} is {@code null}.
   */
  public static Timestamp getTimestamp(Integer millisecs) {
    // A null argument gives a null result, so optional protocol fields can be passed through
    // without a check.
    return (millisecs == null) ? null : getTimestamp(millisecs.intValue());
  }

  /**
   * <p>
   * Gets the protocol time of provided {@link Date}.
   * </p>
   * 
   * @param time
   *          The {@link Date} to convert.
   * @return The protocol time of provided {@link Date}.
   */
  public static int getTimestamp(Date time) {
    // Integer division drops the sub-second part, and times before 2000 give negative values. The
    // int cast only holds times up to early 2068. Example: 2000-01-01T00:00:01Z gives 1.
    return (int) (time.getTime() / 1000L - 946684800);
  }

  /**
   * <p>
   * Gets the protocol time of provided milliseconds.
   * </p>
   * 
   * @param time
   *          The milliseconds since 1970-01-01 UTC to convert.
   * @return The protocol time of provided milliseconds.
   */
  public static int getTimestamp(long time) {
    // Same rule as for Date: milliseconds are truncated to whole seconds, then 946684800 is
    // subtracted. Example: 946684805999 gives 5.
    return (int) (time / 1000L - 946684800);
  }

  /**
   * <p>
   * Converts a {@code byte[]} to a {@code short[]} with the same length. Since {@code byte} is
   * signed in Java, the {@code byte}s are converted to {@code short}s in a way to avoid overflows.
   * </p>
   * 
   * @param value The value to convert. May be {@code null}.
   * @return The resulting {@code short[]}. May be {@code null} if {@code value} is {@code null}.
   */
  public static short[] convertByteArrayToUnsignedShortArray(byte[] value) {
    if (value != null) {
      short[] res = new short[value.length];
      for (int i = 0; i < value.length; i++) {
        int val = value[i];
        // A negative byte stands for a value of 128 to 255. Adding 0x100 restores it, so every
        // result lies in 0..255. Example: (byte) 0xFF gives 255.
        if (val < 0) {
          val += 0x100;
          res[i] = (short) val;
        } else {
          res[i] = (short) val;
        }
      }
      return res;
    }
    return null;
  }

  /**
   * <p>
   * Create a cache map keyed by {@link IProtocolEnum#getValue()} based on all values in given type.
   * </p>
   * 
   * @param <E>
   *          The enumeration type.
   * @param enumType
   *          The class of the enumeration.
   * @return The resulting map.
   */
  public static <E extends Enum<E> & IProtocolEnum> ImmutableMap<Integer, E> genValueLookupTable(
      Class<E> enumType) {
    ImmutableMap.Builder<Integer, E> builder = ImmutableMap.builder();
    for (E element : EnumSet.allOf(enumType)) {
      // ImmutableMap.Builder rejects duplicate keys at build(). Two constants with the same
      // getValue() make this method throw IllegalArgumentException.
      builder.put(Integer.valueOf(element.getValue()), element);
    }
    return builder.build();
  }

  /**
   * <p>
   * Create table where all values of given type point to their id.
   * </p>
   * 
   * @param <E>
   *          The enumeration type.
   * @param enumType
   *          The class of the enumeration.
   * @return The resulting map.
   */
  public static <E extends Enum<E> & IFeatureNames> ImmutableBiMap<E, Integer> genMappingTable(
      Class<E> enumType) {
    ImmutableBiMap.Builder<E, Integer> builder = ImmutableBiMap.builder();
    for (E element : EnumSet.allOf(enumType)) {
      // A BiMap needs unique values as well as unique keys, so two constants sharing an id make
      // build() throw.
      builder.put(element, Integer.valueOf(element.getId()));
    }
    return builder.build();
  }

  /**
   * <p>
   * Gets the block id of the provided binary buffer.
   * </p>
   * 
   * @param data
   *          The binary buffer to get block id for.
   * @return The block id.
   */
  public static short getProtocolBlockId(final byte[] data) {
    // The id is read big-endian from the first two bytes, so data needs at least two bytes. The
    // mask stops the sign extension of data[1] from overwriting the high byte. Example: {0x12,
    // 0x34} gives 0x1234.
    return (short) ((data[0] << 8) | (data[1] & 0xFF));
  }

  /**
   * <p>
   * Gets protocol id from buffer. Returns {@code -1} if buffer is <code>null</code> or
   * length is less than 1.
   * </p>
   * 
   * @param data
   *          The binary buffer to get protocol id for.
   * @return The protocol id.
   */
  public static short getProtocolId(final byte[] data) {
    // data[0] is sign-extended, so first bytes 0x80 to 0xFF give negative ids.
    return (short) ((data == null || data.length < 1) ? -1 : data[0]);
  }

  /**
   * <p>
   * Decodes binary message to {@link IProtocolBlock}.
   * </p>
   * 
   * @param data
   *          The message data block to decode.
   * @return The message representation.
   * @throws MessageException
   *           on unknown protocol id or invalid message.
   * @throws NoSuchMessageException
   *           on unknown message.
   */
  public static IProtocolBlock decodeMessage(byte[] data) throws MessageException,
      NoSuchMessageException {
    final short protocolId = getProtocolId(data);
    // Null or empty data yields id -1 and is looked up like any other id. If no registry is found,
    // it is reported below.
    IMessageRegistry registry = ProtocolRegistry.getRegistry(protocolId);
    if (registry == null) {
      // %02X on a negative short prints four hex digits, so id -1 appears as FFFF.
      throw new MessageException(String.format("Unknown protocol id 0x%02X", protocolId));
    }
    return registry.decodeMessage(data);
  }

  /**
   * <p>
   * Encodes structured data as binary buffer.
   * </p>
   * 
   * @param struct
   *          The data structure to process.
   * @return The binary representation of structure.
   * @throws AttributeAccessException
   *           on failure encoding message.
   * @throws MessageSyntaxException
   *           on invalid message size.
   */
  public static byte[] encodeStructBytes(IProtocolStruct struct) throws AttributeAccessException,
      MessageSyntaxException {
    // The encoded struct is framed with protocol id 0. decodeStructBytes reads back this framing.
    return FleetecBinaryProtocolEncoder.encode((short) 0, struct.encode(true));
  }

  /**
   * <p>
   * Decodes raw binary buffer, previously encoded using
   * {@link ProtocolHelper#encodeStructBytes(IProtocolStruct)}.
   * </p>
   * 
   * @param <S>
   *          The type of data structure to process.
   * @param data
   *          The binary buffer representing data structure to decode.
   * @param factory
   *          The factory to use in processing.
   * @return The resulting data structure.
   * @throws MessageSyntaxException
   *           on invalid message size.
   * @throws AttributeAccessException
   *           on failure creating the data structure.
   */
  public static <S extends IProtocolStruct> S decodeStructBytes(byte[] data,
      IProtocolStructFactory<S> factory) throws MessageSyntaxException, AttributeAccessException {
    // The factory gets only the message part of the decoded frame; the protocol id is not checked
    // here.
    return factory.create(FleetecBinaryProtocolDecoder.decode(data).getMessage());
  }

  /**
   * <p>
   * Converts the given protocol timestamp to milliseconds since 1970
   * </p>
   * 
   * @param protocolTimestamp
   *          The protocol time [seconds since 2000_01_01].
   * @return The converted milliseconds
   */
  public static long getMilliseconds(int protocolTimestamp) {
    // The long literal 1000L forces long arithmetic, so any int timestamp converts without
    // overflow. Example: 0 gives 946684800000.
    return protocolTimestamp * 1000L + 946684800000L;
  }

  /**
   * <p>
   * Gets the 1st byte from short data.
   * </p>
   * 
   * @param data
   *          The short value to take the high byte from.
   * @return The 1st byte.
   */
  public static short getProtocolId(short data) {
    // The short is promoted to int with sign extension. Masking with 0xFF00 before the shift keeps
    // the result in 0..255. Example: (short) 0xFF00 gives 255.
    return (short) ((data & 0xFF00) >> 8);
  }

}
