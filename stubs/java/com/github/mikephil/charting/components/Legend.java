// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, so it only keeps its switch. */
public class Legend extends ComponentBase {
}
