/*
 * Filter-and-map helpers for lists that take Guava predicates and functions. Every list-building
 * method funnels into the four-argument copyTo. It walks the source in order, keeps the items the
 * predicate accepts, transforms the non-null ones and adds each result to a destination. The
 * copyOf, filter and filterArray methods return new ArrayLists in source order, while forEach
 * hands matching items to a consumer.
 */
package com.obsatro.telematics.drlink.commons.utils;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ListUtil {

    private ListUtil() {}

    /**
     * Maps every element, because the predicate always accepts.
     */
    public static <S, T> List<S> copyOf(List<T> original, Function<? super T, ? extends S> transformer) {
        return copyOf(original, Predicates.alwaysTrue(), transformer);
    }

    public static <S, T> List<S> copyOf(List<T> original, Predicate<? super T> predicate, Function<? super T, ? extends S> transformer) {
        List<S> copy = new ArrayList<>();
        copyTo(original, predicate, transformer, copy);
        return copy;
    }

    public static <R extends Collection<? super T>, T> R copyTo(List<T> original, Predicate<? super T> predicate, R destination) {
        return copyTo(original, predicate, Functions.identity(), destination);
    }

    /**
     * Returns the same destination it was given, so any Collection can be filled. Whether
     * duplicates are kept depends on the destination's add.
     */
    public static <R extends Collection<? super S>, S, T> R copyTo(List<T> original, Predicate<? super T> predicate, Function<? super T, ? extends S> transformer, R destination) {
        for (final T originalItem : original) {
            if (predicate.apply(originalItem)) {
                S transformed = null;
                // A null item that passes the predicate is added as null without calling the
                // transformer. For example, [a, null] mapped to upper case gives [A, null].
                if (originalItem != null) {
                    transformed = transformer.apply(originalItem);
                }
                destination.add(transformed);
            }
        }
        return destination;
    }

    public static <T> List<T> filter(List<T> original, Predicate<? super T> predicate) {
        return copyOf(original, predicate, Functions.identity());
    }

    /**
     * Takes a java.util.function Consumer alongside a Guava predicate. Null items that the
     * predicate accepts are passed to the consumer as they are.
     */
    public static <T> void forEach(List<T> original, Predicate<? super T> predicate, Consumer<? super T> consumer) {
        for (final T originalItem : original) {
            if (predicate.apply(originalItem)) {
                consumer.accept(originalItem);
            }
        }
    }

    /**
     * Wraps the array with Arrays.asList; the result is a new list built by filter.
     */
    public static <T> List<T> filterArray(T[] array, Predicate<? super T> predicate) {
        return filter(Arrays.asList(array), predicate);
    }
}
