// A plain stand-in for MPAndroidChart (com.github.mikephil.charting, not served): turns values into label text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
