/*
 * Adds fixed pixel margins around RecyclerView items, with either one value on all sides or
 * separate values. Left, right and bottom are applied to every item; the top margin depends on the
 * layout manager and on whether the item is at position 0.
 */
package link.kuaishou.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceBottom,spaceleft,spaceRight,spaceTop;
    public SpacesItemDecoration(int space) {
        spaceBottom = space;
        spaceleft = space;
        spaceRight = space;
        spaceTop = space;
    }

    /**
     * The argument order is top, bottom, left, right, which differs from the field declaration
     * order.
     */
    public SpacesItemDecoration(int spaceTop, int spaceBottom, int spaceleft, int spaceRight) {
        this.spaceBottom = spaceBottom;
        this.spaceleft = spaceleft;
        this.spaceRight = spaceRight;
        this.spaceTop = spaceTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceleft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom;

        // grid: every item except the first gets top space; other layouts: only the first item does
        if(parent.getLayoutManager() instanceof GridLayoutManager) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = spaceTop;
            }
        }else {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spaceTop;
            } else {
                outRect.top = 0;
            }
        }
    }
}
