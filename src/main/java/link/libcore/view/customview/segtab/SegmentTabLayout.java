/*
 * Lays out equally weighted TextView tabs inside a stroked, rounded background coloured from the
 * theme's colorAccent. setTabData rebuilds the children, one per title, so a child's index is its
 * tab position, which getTitleView relies on. Tab clicks and setCurrentTab both change mCurrentTab
 * and then call updateTabStyles, which restyles every child from that one field.
 */
package link.libcore.view.customview.segtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented tab bar: the titles given to setTabData side by side in a rounded outline, the current
 * one filled. A tap on a tab makes it current and tells the OnTabSelectListener (onTabReselect for
 * the current tab); setCurrentTab changes the current tab without telling the listener.
 */
public class SegmentTabLayout extends LinearLayout {
    private final float mDensity;
    private int mIndicatorColor;
    private String[] mTitles = new String[0];
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mDensity = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        // Falls back to opaque orange when the theme lacks colorAccent; the check below also
        // replaces a fully transparent colour so the outline and the filled tab stay visible.
        mIndicatorColor = a.getColor(0, 0xFFFF6600);
        a.recycle();
        if (Color.alpha(mIndicatorColor) == 0) {
            mIndicatorColor = 0xFFFF6600;
        }
        // The stroke is at least one pixel, e.g. density 2.75 gives 2px; the same width is used as
        // padding so the tabs sit inside the outline rather than over it.
        int stroke = Math.max(1, (int) mDensity);
        setPadding(stroke, stroke, stroke, stroke);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        bg.setStroke(stroke, mIndicatorColor);
        bg.setCornerRadius(4 * mDensity);
        setBackground(bg);
    }

    /**
     * Builds one tab per title; the first becomes current.
     */
    public void setTabData(String[] titles) {
        if (titles == null) {
            titles = new String[0];
        }
        mTitles = titles;
        removeAllViews();
        int pad = (int) (10 * mDensity);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(pad, (int) (5 * mDensity), pad, (int) (5 * mDensity));
            // Copied into a final local so each click handler keeps its own position.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCurrentTab changes before onTabSelect runs, so the listener already sees
                    // the new tab through getCurrentTab.
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A previous selection still in range is kept; otherwise the first tab becomes current,
        // which also happens for an empty list.
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        // Out-of-range positions are ignored, so every call does nothing while there are no
        // titles.
        if (currentTab < 0 || currentTab >= mTitles.length) {
            return;
        }
        mCurrentTab = currentTab;
        updateTabStyles();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TextView getTitleView(int tab) {
        // getChildAt returns null for a position with no child.
        return (TextView) getChildAt(tab);
    }

    private void updateTabStyles() {
        float r = 4 * mDensity;
        int last = getChildCount() - 1;
        for (int i = 0; i <= last; i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.WHITE : mIndicatorColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(mIndicatorColor);
                // Only the outer corners of the filled tab are rounded to match the outline: the
                // first tab gets its left corners, the last its right, a lone tab all four, middle
                // tabs none.
                float left = i == 0 ? r : 0;
                float right = i == last ? r : 0;
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
