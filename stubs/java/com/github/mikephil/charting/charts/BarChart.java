// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the app's callers (StatisChartActivity, GoodsSaleFragment): a plain bar chart.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Bar chart view: keeps its BarData and draws the bars (heights from the left y axis' range), the
 * value above each bar, the x labels through its XAxisRenderer, the left y labels and grid lines
 * when asked, grid background and border. When the viewport is zoomed (getViewPortHandler().refresh)
 * a horizontal drag moves along the bars. No highlighting, legend, description or pinch zoom.
 */
public class BarChart extends View {

    /**
     * The library draws the description and legend by default; this stub keeps both objects but
     * never draws either one.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private boolean mFitBars;
    private float mExtraBottomOffset;
    private float mPhaseY = 1f;
    private float mLastTouchX;

    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mYLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mAxisFormat = new DecimalFormat("###,###,##0.#");

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mBarPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mYLabelPaint.setTextAlign(Paint.Align.RIGHT);
        mGridLinePaint.setStyle(Paint.Style.STROKE);
        mGridLinePaint.setColor(Color.rgb(200, 200, 200));
        mGridLinePaint.setStrokeWidth(1f);
        // The library enables the right axis by default and draws its labels; here it is switched
        // off, and onDraw never draws it even if it is enabled again.
        mAxisRight.setEnabled(false);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** The value-to-pixel mapping (both axes share one here). */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        // The axis argument is ignored; the library keeps a separate transformer for the left axis
        // and the right axis.
        return mTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** Shown instead of the chart while there are no bars. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Bars are never highlighted here. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /** Bars are never highlighted here. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** There is no pinch zoom here; the zoom comes from the viewport only. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Extra room below the x labels, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Whether the x range ends at the outer bars' edges (else half a step beyond their centres). */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** Recomputes from the data after it changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Grows the bars from the bottom over the given milliseconds. */
    public void animateY(int durationMillis) {
        // ValueAnimator's default interpolator eases in and out, while the library's animateY(int)
        // runs linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a horizontal drag, and only while zoomed in x, moves the chart here; the library
        // also pans in y and handles pinch zoom, double-tap zoom and fling.
        if (mViewPortHandler.getScaleX() <= 1f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mViewPortHandler.translateX(event.getX() - mLastTouchX);
                mLastTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mValuePaint.setColor(Color.rgb(247, 189, 51));
                mValuePaint.setTextSize(Utils.convertDpToPixel(12f));
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mValuePaint);
            }
            return;
        }

        // Value ranges.
        float dataYMin = Math.min(0f, mData.getYMin());
        float dataRange = Math.max(mData.getYMax() - dataYMin, 1f);
        // The library subtracts spaceBottom percent of the data range from the data minimum; this
        // stub keeps zero in the range and adds the space only below negative values. For data
        // 20..80 with the default 10 percent, this gives yMin 0 and yMax 88 (10 percent of 80
        // added); the library gives 14 and 86.
        float yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum()
                : dataYMin - (dataYMin < 0f ? dataRange * mAxisLeft.getSpaceBottom() / 100f : 0f);
        float yMax = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum()
                : mData.getYMax() + dataRange * mAxisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        // Without fitBars, the library ends the x range at the outer bars' centres, which cuts
        // those bars in half; here 0.5 is always added on each side.
        float halfWidth = mFitBars ? mData.getBarWidth() / 2f : 0.5f;
        float xMin = mData.getXMin() - halfWidth;
        float xMax = mData.getXMax() + halfWidth;

        // Drawing area.
        float pad = Utils.convertDpToPixel(5f);
        float left = pad;
        boolean drawYLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        mYLabelPaint.setTextSize(Utils.convertDpToPixel(mAxisLeft.getTextSize()));
        mYLabelPaint.setColor(mAxisLeft.getTextColor());
        if (drawYLabels) {
            left += mYLabelPaint.measureText(formatAxis(yMax)) + Utils.convertDpToPixel(4f);
        }
        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mXAxisRenderer.getLabelLineHeight() + Utils.convertDpToPixel(4f) : 0f;
        boolean labelsOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = pad + (labelsOnTop ? labelHeight : 0f);
        float bottom = getHeight() - pad - (labelsOnTop ? 0f : labelHeight) - Utils.convertDpToPixel(mExtraBottomOffset);
        mViewPortHandler.setContentRect(left, top, getWidth() - pad, Math.max(top + 1f, bottom));
        mTransformer.prepare(xMin, xMax - xMin, yMin, yMax - yMin);
        RectF content = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        // These are six evenly spaced levels of the range; the library rounds the label step to an
        // even interval instead.
        int labelCount = 6;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i < labelCount; i++) {
                float y = mTransformer.yToPixel(yMin + (yMax - yMin) * i / (labelCount - 1));
                canvas.drawLine(content.left, y, content.right, y, mGridLinePaint);
            }
        }

        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        float base = Math.max(yMin, Math.min(0f, yMax));
        mValuePaint.setTextSize(Utils.convertDpToPixel(mData.getValueTextSize()));
        float valueGap = Utils.convertDpToPixel(2f);
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry entry = set.getValues().get(i);
                float barLeft = mTransformer.xToPixel(entry.getX() - mData.getBarWidth() / 2f);
                float barRight = mTransformer.xToPixel(entry.getX() + mData.getBarWidth() / 2f);
                float barTop = mTransformer.yToPixel(base + (entry.getY() - base) * mPhaseY);
                float barBottom = mTransformer.yToPixel(base);
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, Math.min(barTop, barBottom), barRight, Math.max(barTop, barBottom), mBarPaint);
                mValuePaint.setColor(set.getValueTextColor(i));
                // A negative bar's value is drawn above the zero line here, while the library puts
                // it below the bar.
                canvas.drawText(mData.getValueFormatter().getFormattedValue(entry.getY()),
                        (barLeft + barRight) / 2f, Math.min(barTop, barBottom) - valueGap, mValuePaint);
            }
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        canvas.restore();
        mXAxisRenderer.renderAxisLine(canvas);

        if (drawYLabels) {
            for (int i = 0; i < labelCount; i++) {
                float value = yMin + (yMax - yMin) * i / (labelCount - 1);
                canvas.drawText(formatAxis(value), content.left - Utils.convertDpToPixel(2f),
                        mTransformer.yToPixel(value) + mYLabelPaint.getTextSize() / 3f, mYLabelPaint);
            }
        }
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
    }

    private String formatAxis(float value) {
        return mAxisFormat.format(value);
    }
}
