/*
 * Replacement of the platform's hidden com.android.internal.util.Predicate, which Fresco 0.7.0
 * (the served version whose API the app calls) builds on and which newer Android versions, the
 * one Robolectric runs included, no longer hold.
 */
package com.android.internal.util;

/** A test of one value. */
public interface Predicate<T> {
    boolean apply(T t);
}
