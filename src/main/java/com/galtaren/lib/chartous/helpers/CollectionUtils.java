/*
 * Static LINQ-style helpers over Iterables and Collections: copying, keyed maps, type filtering,
 * removal, searching and concatenation. ICollectionCompare acts as a one-argument predicate
 * through isEqual. IDictionaryKeyAssigner supplies map keys. Results are new ArrayLists or
 * HashMaps, except RemoveAll, which changes the source in place.
 */
package com.galtaren.lib.chartous.helpers;

import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDictionaryKeyAssigner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {
    public static <T>
    void addAll(Collection<T> collection, Iterable<T> source) {
        // A null collection or source is ignored and nothing happens, so toList returns an empty
        // list for a null source.
        if (collection == null || source == null) return;
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            collection.add(iterator.next());
        }
    }

    public static <K, T>
    HashMap<K, T> ToDictionary(Iterable<T> source, IDictionaryKeyAssigner<K, T> keyAssigner) {
        HashMap<K, T> map = new HashMap<K, T>();
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            // Items with the same key overwrite each other, so the last one in iteration order is
            // kept.
            map.put(keyAssigner.getKey(item), item);
        }
        return map;
    }

    public static <T>
    List<T> toList(Iterable<T> source) {
        List<T> list = new ArrayList<T>();
        addAll(list, source);
        return list;
    }

    public static <T> Collection OfType(Class<T> subClass, Collection collection) {
        Collection outCollection = new ArrayList();
        for (Object abstractGraphObj : collection) {
            // Exact class equality is used, so instances of subclasses of subClass are left out.
            if (abstractGraphObj.getClass().equals(subClass)) {
                outCollection.add(abstractGraphObj);
            }
        }
        return outCollection;
    }

    public static <T> int RemoveAll(Iterable<T> source, ICollectionCompare<T> comparer) {
        Iterator<T> iterator = source.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            if (comparer.isEqual(iterator.next())) {
                // The source's iterator must support remove. Otherwise, for example with an
                // unmodifiable collection, this throws UnsupportedOperationException.
                iterator.remove();
                count++;
            }
        }
        return count;
    }

    public static <T> T FirstOrDefault(Iterable<T> source, ICollectionCompare<T> comparer) {
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            T obj = iterator.next();
            if (comparer.isEqual(obj)) return obj;
        }
        // A null result cannot tell "no match" apart from a matching null element.
        return null;
    }

    public static <T> boolean Any(Iterable<T> source, ICollectionCompare<T> comparer) {
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            T obj = iterator.next();
            if (comparer.isEqual(obj)) return true;
        }
        return false;
    }

    public static <T> Collection<T> Concat(Collection<T> first, Collection<T> second) {
        Collection<T> concat = new ArrayList<T>();
        concat.addAll(first);
        concat.addAll(second);
        return concat;
    }

    public static <T> Collection<T> Where(Iterable<T> source, ICollectionCompare<T> comparer) {
        Collection<T> ret = new ArrayList<T>();
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (comparer.isEqual(item)) {
                ret.add(item);
            }
        }
        return ret;
    }

    public static <T> int FindIndex(List<T> source, ICollectionCompare<T> comparer) {
        Iterator<T> iterator = source.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (comparer.isEqual(item)) {
                // indexOf searches again by equals. If an earlier element equals the match, its
                // index is returned instead.
                return source.indexOf(item);
            }
        }
        return -1;
    }
}
