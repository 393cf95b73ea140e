/*
 * Holds one range object per Lychee attribute in a static final field, each built once when the
 * class loads and shared by every block or struct that reads it. The byte-array and string limits
 * are ArrayLengthRange objects. Such an object lets a null value pass, checks the value inside a
 * Nullable, measures a String by its UTF-8 encoding and checks each element of a collection
 * separately. Nothing is checked here; a value is checked only when it is passed to checkRange of
 * one of these constants, which throws RangeViolationException when the value is outside the
 * bounds.
 */
package com.elririo.bp4javadevs.protocols.robin.lychee;

import com.elririo.bp4javadevs.range.ArrayLengthRange;
import com.elririo.bp4javadevs.range.IntegralNumberRange;
import com.elririo.bp4javadevs.range.ListLengthRange;

/**
 * Package-private range constants shared by the Lychee blocks and structs. Several of them point
 * at the same constant, so changing one affects each of them.
 * <p>
 * Where a quantity has a fixed size (Bluetooth address, MD5 and SHA-256 hashes) or a sibling
 * protocol gives its limit (CAN port id, bit rate, id: see RangesRobinLime), that limit is used;
 * a progress is a percentage. No other limit is given by the code, so the rest allow what the
 * attribute's field type and the wire format carry: up to 16383 bytes for byte arrays and strings,
 * up to 2047 entries for lists, the non-negative range of the field type for counts, sizes, ids
 * and offsets, and the whole int range for codes and signed values.
 */
final class RangesRobinLychee {
    /**
     * A String is limited by its UTF-8 byte count, not its character count. So 16383 ASCII
     * characters pass, but a string of three-byte characters may hold only 5461 of them (16383 /
     * 3).
     */
    private static final long MAX_BYTES = 16383L;
    /**
     * Caps the number of entries in a list, not the size of each entry.
     */
    private static final long MAX_ENTRIES = 2047L;
    /**
     * Widened to long because every range constructor here takes long bounds.
     */
    private static final long MAX_INT = Integer.MAX_VALUE;
    /**
     * NUMBER_ERROR and the other signed ranges therefore span -2147483648 to 2147483647.
     */
    private static final long MIN_INT = Integer.MIN_VALUE;

    /**
     * A minimum of 0 admits an empty array or an empty string. A null value passes regardless of
     * the bounds.
     */
    public static final ArrayLengthRange LENGTH_ALGORITHMOID = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_AUTHCHALLENGE = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_BINARYTYPE = new ArrayLengthRange(0L, MAX_BYTES);
    /**
     * Equal bounds demand exactly six bytes. A five-byte array throws with the message "length 5
     * not in length [6, 6]".
     */
    public static final ArrayLengthRange LENGTH_BTADDRESS = new ArrayLengthRange(6L, 6L);
    public static final ListLengthRange LENGTH_CANINFOS = new ListLengthRange(0L, MAX_ENTRIES);
    /**
     * Applied to each certificate of a certificate list.
     */
    public static final ArrayLengthRange LENGTH_CERTIFICATE = new ArrayLengthRange(0L, MAX_BYTES);
    /**
     * Bounds how many certificates the list holds. LENGTH_CERTIFICATE, when applied to the same
     * list, checks the byte length of each certificate instead.
     */
    public static final ListLengthRange LENGTH_CERTIFICATELIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_CIPHERAUTHTAG = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_CIPHERINITVECTOR = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_CIPHERKEY = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_CRL = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_ERRLOGDATA = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_ERRLOGHEADER = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_ERRLOGLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_ERRLOGTEXTTEXT = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_FILELIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_FILENAME = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_FILEVERSION = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_FIRMWAREMETADATA = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_FLASHBLOCK = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_FLASHDEVICENAME = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_HARDWAREIDEXTLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ListLengthRange LENGTH_HARDWAREIDLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_IMSI = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_IOPINSTATES = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ListLengthRange LENGTH_KVSKEYLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_KVSNAME = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_KVSVALUE = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_MBFLAGLIST = new ListLengthRange(0L, MAX_ENTRIES);
    /**
     * An MD5 hash is 16 bytes.
     */
    public static final ArrayLengthRange LENGTH_MD5HASH = new ArrayLengthRange(16L, 16L);
    /**
     * Padding may be empty, since the minimum is 0.
     */
    public static final ArrayLengthRange LENGTH_PADDINGBYTES = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_SERIAL = new ArrayLengthRange(0L, MAX_BYTES);
    /**
     * A SHA-256 hash is 32 bytes.
     */
    public static final ArrayLengthRange LENGTH_SHA256HASH = new ArrayLengthRange(32L, 32L);
    /**
     * A signature has no fixed length here, unlike the two hash ranges.
     */
    public static final ArrayLengthRange LENGTH_SIGNATURE = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_SIMID = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_UPDATEFRAGMENT = new ArrayLengthRange(0L, MAX_BYTES);

    /**
     * Limited to the non-negative int range.
     */
    public static final IntegralNumberRange NUMBER_BITRATE = new IntegralNumberRange(0L, MAX_INT);
    /**
     * Only ports 1, 2 and 3 pass; a port id of 0 is rejected.
     */
    public static final IntegralNumberRange NUMBER_CANPORTID = new IntegralNumberRange(1L, 3L);
    /**
     * Long.MAX_VALUE makes this the non-negative long range, 0 to 9223372036854775807.
     */
    public static final IntegralNumberRange NUMBER_CID = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_ERRLOGCOUNT = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGDATATYPE = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGERRORCODE = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_ERRLOGERRORCOUNT = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_ERRLOGFILEID = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGID = new IntegralNumberRange(0L, Long.MAX_VALUE);
    /**
     * Full signed int range, so negative arguments are accepted.
     */
    public static final IntegralNumberRange NUMBER_ERRLOGINFOARGUMENT = new IntegralNumberRange(MIN_INT, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGLINENUMBER = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGTEXTSTAMP = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ERRLOGTIMESTAMP = new IntegralNumberRange(0L, Long.MAX_VALUE);
    /**
     * Error values may be negative, so the whole int range is allowed.
     */
    public static final IntegralNumberRange NUMBER_ERROR = new IntegralNumberRange(MIN_INT, MAX_INT);
    /**
     * The checksum may take any int value, including negative ones.
     */
    public static final IntegralNumberRange NUMBER_FILECHECKSUM = new IntegralNumberRange(MIN_INT, MAX_INT);
    public static final IntegralNumberRange NUMBER_FILEPOSITION = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_FILESIGNATURE = new IntegralNumberRange(MIN_INT, MAX_INT);
    public static final IntegralNumberRange NUMBER_FILESIZE = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_FLASHBLOCKCOUNT = new IntegralNumberRange(0L, MAX_INT);
    /**
     * Offsets are non-negative longs, so a negative offset is rejected.
     */
    public static final IntegralNumberRange NUMBER_FLASHOFFSET = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_FLASHSIZE = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_HARDWAREID = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ID = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_LAC = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_MBRETRIES = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_PINID = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_PLMN = new IntegralNumberRange(0L, MAX_INT);
    /**
     * Received signal strength in dBm, a negative number.
     */
    public static final IntegralNumberRange NUMBER_RSSDBM = new IntegralNumberRange(MIN_INT, MAX_INT);
    /**
     * Upper bound 2^63 - 1: every long value from zero upward.
     */
    public static final IntegralNumberRange NUMBER_UINT63_T = new IntegralNumberRange(0L, Long.MAX_VALUE);
    /**
     * A percentage.
     */
    public static final IntegralNumberRange NUMBER_UPDATEPROGRESS = new IntegralNumberRange(0L, 100L);
    /**
     * A version may be any non-negative long.
     */
    public static final IntegralNumberRange NUMBER_VERSION = new IntegralNumberRange(0L, Long.MAX_VALUE);
    /**
     * A voltage cannot be negative here; the upper bound is Integer.MAX_VALUE.
     */
    public static final IntegralNumberRange NUMBER_VOLTAGE = new IntegralNumberRange(0L, MAX_INT);

    /**
     * Private, so the class cannot be instantiated; all of its members are static.
     */
    private RangesRobinLychee() {
        // utility class
    }

}
