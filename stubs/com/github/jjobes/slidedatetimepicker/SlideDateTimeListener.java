// Stands in for SlideDateTimePicker's listener (com.github.jjobes:slidedatetimepicker, not served): told the date
// and time the user picked, or that the picker was closed without a pick.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {
    public abstract void onDateTimeSet(Date date);

    // Told when the user closes the picker without picking.
    public void onDateTimeCancel() {
    }
}
