/*
 * Caps the height passed to RecyclerView's own measuring at mMaxHeight and leaves the width spec
 * alone, so the list takes its content height when that is smaller and scrolls when it is larger.
 */
package link.libcore.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that grows with its rows up to a maximum height and scrolls beyond it. The maximum
 * is the layout's android:maxHeight; without it, half the screen height.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // android:maxHeight is read in pixels; an absent attribute gives 0, which the next check
        // replaces.
        mMaxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
        if (mMaxHeight <= 0) {
            mMaxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = View.MeasureSpec.getMode(heightSpec);
        int size = View.MeasureSpec.getSize(heightSpec);
        // An UNSPECIFIED parent, as inside a ScrollView, would let the list grow unbounded, so it
        // gets the cap too; a smaller size is kept. E.g. cap 800 with AT_MOST 1200 becomes AT_MOST
        // 800.
        if (mode == View.MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
