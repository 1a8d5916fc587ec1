/*
 * Compares strings in natural order, placing null before any non-null value.
 */
package com.lanredor.arktrader.view

class ScriptFieldComparator<T> : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        return compareValues(o1, o2)
    }
}
