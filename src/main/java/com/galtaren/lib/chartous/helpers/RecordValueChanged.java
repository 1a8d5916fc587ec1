/*
 * Event carrying the index of a changed record, with its source passed on to ChEvent.
 */
package com.galtaren.lib.chartous.helpers;

public class RecordValueChanged extends ChEvent {
    public final int recordIndex;

    public RecordValueChanged(Object source, int recordIndex) {
        super(source);
        this.recordIndex = recordIndex;
    }
}
