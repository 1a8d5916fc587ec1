/*
 * Builds a RecordValueChanged from source and index and fires it through the inherited fireEvent.
 */
package com.galtaren.lib.chartous.helpers;

public class RecordValueChangedDelegate extends ChEventDelegate {
    public void fireEvent(Object aSource, int aRecordIndex) throws Exception {
        fireEvent(new RecordValueChanged(aSource, aRecordIndex));
    }
}
