// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps chart values to pixels of the drawing area, with the viewport's zoom and move. */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** The value ranges that fill the drawing area (x before zoom). */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        mXMin = xMin;
        mXRange = xRange <= 0f ? 1f : xRange;
        mYMin = yMin;
        mYRange = yRange <= 0f ? 1f : yRange;
    }

    public float xToPixel(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return content.left + (x - mXMin) / mXRange * content.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
    }

    public float pixelToX(float pixel) {
        RectF content = mViewPortHandler.getContentRect();
        float width = content.width() * mViewPortHandler.getScaleX();
        if (width <= 0f) {
            return mXMin;
        }
        return mXMin + (pixel - content.left - mViewPortHandler.getTransX()) / width * mXRange;
    }

    public float yToPixel(float y) {
        RectF content = mViewPortHandler.getContentRect();
        return content.bottom - (y - mYMin) / mYRange * content.height();
    }
}
