package com.elririo.bp4javadevs.protocols.robin.kaki;

import com.elririo.bp4javadevs.range.ArrayLengthRange;
import com.elririo.bp4javadevs.range.IntegralNumberRange;
import com.elririo.bp4javadevs.range.ListLengthRange;

/**
 * Package-private range constants shared by the Kaki blocks and structs.
 * <p>
 * Where a sibling protocol gives the limit of the same quantity (application type, build and
 * version numbers, primary key: RangesRobinKiwi; VIN, Bluetooth address, id: RangesRobinLime),
 * that limit is used; a percentage runs 0 to 100. No other limit is given by the code, so the
 * rest allow what the attribute's field type and the wire format carry: up to 16383 bytes for
 * byte arrays and strings, up to 2047 entries for lists, the non-negative range of the field type
 * for numbers.
 */
final class RangesRobinKaki {
    private static final long MAX_BYTES = 16383L;
    private static final long MAX_ENTRIES = 2047L;
    private static final long MAX_INT = Integer.MAX_VALUE;

    public static final ArrayLengthRange LENGTH_ACTIVATIONKEY = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ArrayLengthRange LENGTH_APPLICATIONTYPE = new ArrayLengthRange(0L, 4L);
    /**
     * Minimum equals maximum, so the length is fixed at 6.
     */
    public static final ArrayLengthRange LENGTH_BLUETOOTHADDRESS = new ArrayLengthRange(6L, 6L);
    public static final ListLengthRange LENGTH_HISTOGRAMINDICATORLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_MSG = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_MSG_LIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_MUID = new ArrayLengthRange(0L, MAX_BYTES);
    public static final ListLengthRange LENGTH_SCALARINDICATORLIST = new ListLengthRange(0L, MAX_ENTRIES);
    public static final ArrayLengthRange LENGTH_VIN = new ArrayLengthRange(0L, 17L);

    public static final IntegralNumberRange NUMBER_ACCMAGNITUDE = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_BUILDNUMBER = new IntegralNumberRange(0L, 65535L);
    public static final IntegralNumberRange NUMBER_DIRECTION = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ID = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_ODOMETER = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_PERCENTAGE = new IntegralNumberRange(0L, 100L);
    public static final IntegralNumberRange NUMBER_PRIMARYKEY = new IntegralNumberRange(0L, Long.MAX_VALUE);
    public static final IntegralNumberRange NUMBER_RPM = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_SPEED = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_TIMESPAN_MS = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_TOTALUPLOADSIZE = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_UPLOADSIZE = new IntegralNumberRange(0L, MAX_INT);
    public static final IntegralNumberRange NUMBER_VERSIONNUMBER = new IntegralNumberRange(0L, 255L);

    /**
     * Private so this holder of constants is never instantiated.
     */
    private RangesRobinKaki() {
        // utility class
    }

}
