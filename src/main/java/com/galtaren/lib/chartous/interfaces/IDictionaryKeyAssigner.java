/*
 * Extracts a key of type K from an object of type T.
 */
package com.galtaren.lib.chartous.interfaces;

public interface IDictionaryKeyAssigner<K, T> {
    K getKey(T obj);
}
