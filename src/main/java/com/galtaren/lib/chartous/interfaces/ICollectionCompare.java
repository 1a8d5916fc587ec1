/*
 * Single-argument equality test of an implementer against a value of T.
 */
package com.galtaren.lib.chartous.interfaces;

public interface ICollectionCompare<T> {
    boolean isEqual(T y);
}
