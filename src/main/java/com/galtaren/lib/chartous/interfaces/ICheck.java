/*
 * Generic predicate that compares two values of the same type.
 */
package com.galtaren.lib.chartous.interfaces;

public interface ICheck<T> {
    boolean check(T x, T y);
}
