/*
 * Callback that turns an OrderEntryParameters order into display text.
 */
package com.galtaren.lib.chartous.LineStudies;

public interface FormatOrderEntryTextDelegate {
    String format(OrderEntryParameters order);
}
