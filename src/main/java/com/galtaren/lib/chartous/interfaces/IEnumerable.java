/*
 * Deprecated Iterable that can build a HashMap using an IDictionaryKeyAssigner for keys.
 */
package com.galtaren.lib.chartous.interfaces;

import java.util.HashMap;

@Deprecated
public interface IEnumerable<T> extends Iterable<T>{
    <K>HashMap<K, T> ToDictionary(IDictionaryKeyAssigner<K, T> kv);
}
