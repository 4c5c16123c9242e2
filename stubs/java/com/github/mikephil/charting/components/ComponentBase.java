// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A part of the chart that can be hidden, with its text colour and size (dp). */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
