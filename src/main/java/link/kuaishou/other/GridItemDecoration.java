/*
 * Spaces RecyclerView grid cells: each cell gets a bottom gap and cells outside the first column
 * also get a left gap, using a dp value converted to pixels once in the constructor.
 */
package link.kuaishou.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import link.libcore.util.SystemManageUtil;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    public int space;
    public int columCount;

    /**
     * Stores the value unconverted, so it must already be in pixels, unlike the constructor
     * argument.
     */
    public void setSpace(int space) {
        this.space = space;
    }

    /**
     * A columCount of 0 makes the modulo in getItemOffsets throw ArithmeticException.
     */
    public void setColumCount(int columCount) {
        this.columCount = columCount;
    }

    public GridItemDecoration(Context context, int space, int columCount) {
        this.mContext = context;
        this.space = SystemManageUtil.dip2px(context, space);
        this.columCount = columCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // first column gets no left offset
        if (parent.getChildLayoutPosition(view) % columCount == 0) {
            // With columCount 3, positions 0, 3 and 6 land here and get only the bottom gap, while
            // 1, 2, 4 and 5 take the else branch.
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(space, 0, 0, space);
        }
    }
}
