// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.formatter;

/** Turns a value into the text drawn for it; by default the value as Java writes it ("12.0"). */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
