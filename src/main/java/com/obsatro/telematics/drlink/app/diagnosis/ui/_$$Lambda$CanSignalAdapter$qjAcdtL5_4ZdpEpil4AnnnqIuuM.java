/*
 * A stateless comparator over CanSignal objects: compare casts both arguments to CanSignal and
 * hands them to CanSignalAdapter._lambda$update$0, returning that result unchanged. The private
 * constructor leaves the shared INSTANCE as the only object. The other methods supply Comparator's
 * composition operations. Each j$-typed overload forwards to the matching Comparator$_CC static
 * helper, with this comparator as the first argument. Each java.util.function overload converts
 * its argument through the matching wrapper's convert method and then calls the j$ overload.
 * Passing compare anything other than a CanSignal ends in a ClassCastException.
 */
package com.obsatro.telematics.drlink.app.diagnosis.ui;

import com.obsatro.telematics.drlink.commons.domain.diagnosis.CanSignal;

import j$.$r8$wrapper$java$util$function$Function$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToIntFunction$_V_WRP;
import j$.$r8$wrapper$java$util$function$ToLongFunction$_V_WRP;
import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class _$$Lambda$CanSignalAdapter$qjAcdtL5_4ZdpEpil4AnnnqIuuM implements Comparator {
    /**
     * The comparator holds no state, so one instance can be shared by every caller.
     */
    public static final _$$Lambda$CanSignalAdapter$qjAcdtL5_4ZdpEpil4AnnnqIuuM INSTANCE = new _$$Lambda$CanSignalAdapter$qjAcdtL5_4ZdpEpil4AnnnqIuuM();

    private _$$Lambda$CanSignalAdapter$qjAcdtL5_4ZdpEpil4AnnnqIuuM() {
    }

    public final int compare(Object obj, Object obj2) {
        // The sign convention and tie handling come entirely from _lambda$update$0. Null arguments
        // pass the cast unchecked and reach it as null.
        return CanSignalAdapter._lambda$update$0((CanSignal) obj, (CanSignal) obj2);
    }

    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing((Comparator) this, function);
    }

    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing((Comparator) this, comparator);
    }

    public Comparator thenComparing(java.util.function.Function function) {
        // Converting first lets the java.util.function overloads reuse the same path through
        // Comparator$_CC as the j$ overloads.
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function));
    }

    public Comparator thenComparing(java.util.function.Function function, Comparator comparator) {
        return thenComparing($r8$wrapper$java$util$function$Function$_V_WRP.convert(function), comparator);
    }

    public Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    public Comparator thenComparingDouble(java.util.function.ToDoubleFunction toDoubleFunction) {
        return thenComparingDouble($r8$wrapper$java$util$function$ToDoubleFunction$_V_WRP.convert(toDoubleFunction));
    }

    public Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    public Comparator thenComparingInt(java.util.function.ToIntFunction toIntFunction) {
        return thenComparingInt($r8$wrapper$java$util$function$ToIntFunction$_V_WRP.convert(toIntFunction));
    }

    public Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }

    public Comparator thenComparingLong(java.util.function.ToLongFunction toLongFunction) {
        return thenComparingLong($r8$wrapper$java$util$function$ToLongFunction$_V_WRP.convert(toLongFunction));
    }
}
