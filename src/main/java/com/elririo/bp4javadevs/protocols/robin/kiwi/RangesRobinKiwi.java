package com.elririo.bp4javadevs.protocols.robin.kiwi;

import com.elririo.bp4javadevs.range.ArrayLengthRange;
import com.elririo.bp4javadevs.range.IntegralNumberRange;
import com.elririo.bp4javadevs.range.ListLengthRange;

/**
 * Package-private holder of shared limits, not meant to be instantiated. 255 is the largest
 * unsigned 8-bit value, 65535 the largest unsigned 16-bit value, and 8388608 equals 8 × 1024 ×
 * 1024.
 */
final class RangesRobinKiwi {

    // ranges allowed by number for list items
    public static final IntegralNumberRange NUMBER_FEATUREARRAY = new IntegralNumberRange(0L, 255L);

    // primary key
    public static final IntegralNumberRange NUMBER_PRIMARYKEY = new IntegralNumberRange(0L, Long.MAX_VALUE);

    // file size
    public static final IntegralNumberRange NUMBER_FILESIZE = new IntegralNumberRange(0L, 8388608L);

    // version numbers
    public static final IntegralNumberRange NUMBER_VERSIONNUMBER = new IntegralNumberRange(0L, 255L);

    // such as loader build number, application build number, ...
    public static final IntegralNumberRange NUMBER_BUILDNUMBER = new IntegralNumberRange(0L, 65535L);


    // ranges allowed by list length
    public static final ListLengthRange LENGTH_FEATUREARRAY = new ListLengthRange(0L, 32L);


    // ranges allowed by string length
    public static final ArrayLengthRange LENGTH_APPLICATIONTYPE = new ArrayLengthRange(0L, 4L);

    // C'tor (private because static)

    private RangesRobinKiwi() {

    }
}
