// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which no
// registry here serves: turns an axis or data value into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** Text for a value; subclasses override it. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
