// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.components;

/**
 * A y axis: its range is [axisMinimum, axisMaximum] when set, else taken from the data with
 * spaceTop / spaceBottom percent of the data's range added above / below.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private float mSpaceTop = 10f;
    private float mSpaceBottom = 10f;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    /** Percent of the data range left free above the highest value. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    /** Percent of the data range left free below the lowest value. */
    public void setSpaceBottom(float percent) {
        mSpaceBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpaceBottom;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** Null when not set. */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Null when not set. */
    public Float getAxisMaximum() {
        return mAxisMaximum;
    }
}
