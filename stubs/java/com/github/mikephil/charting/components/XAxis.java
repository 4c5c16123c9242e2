// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.components;

/** The x axis: one label per step of the granularity, below or above the bars. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mCenterAxisLabels;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Labels between two values instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
