/*
 * Single-method callback that takes two OrderEntryParameters and returns a boolean.
 */
package com.galtaren.lib.chartous.LineStudies;

public interface DoOrdersHaveSamePriceDelegate {
    boolean check(OrderEntryParameters order1, OrderEntryParameters order2);
}
