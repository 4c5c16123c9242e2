// Replacement for the BaseRecyclerViewAdapterHelper library's SimpleClickListener (2.x API),
// written from the app's callers.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

/**
 * Touch listener for a RecyclerView whose adapter is a BaseQuickAdapter: a tap or long press on a
 * data row is reported as an item click, or as an item-child click when it lands on a visible
 * child that the row registered with addOnClickListener / addOnLongClickListener. Positions are
 * data positions (the header row not counted). Taps on header, footer, empty and load-more rows
 * are not reported.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv || mGestureDetector == null) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Unlike the library, which also marks the touched row or child as pressed for visual
     * feedback, this stub only reports the gesture.
     */
    private void dispatch(MotionEvent e, boolean longPress) {
        if (mRecyclerView == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        View itemView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(itemView);
        if (!(holder instanceof BaseViewHolder) || isSpecialRow(holder.getItemViewType())) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = layoutPosition - adapter.getHeaderLayoutCount();
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        Set<Integer> childIds = longPress ? baseHolder.getChildLongClickViewIds() : baseHolder.getChildClickViewIds();
        for (Integer id : childIds) {
            View child = itemView.findViewById(id);
            // The library also skips a child that is disabled; this stub matches a child by
            // visibility and bounds alone, so a disabled registered child still takes the click.
            if (child != null && child.isShown() && isUnder(child, e)) {
                if (longPress) {
                    onItemChildLongClick(adapter, child, position);
                } else {
                    onItemChildClick(adapter, child, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, itemView, position);
        } else {
            onItemClick(adapter, itemView, position);
        }
    }

    private static boolean isSpecialRow(int viewType) {
        return viewType == BaseQuickAdapter.HEADER_VIEW || viewType == BaseQuickAdapter.FOOTER_VIEW
                || viewType == BaseQuickAdapter.EMPTY_VIEW || viewType == BaseQuickAdapter.LOADING_VIEW;
    }

    private boolean isUnder(View child, MotionEvent e) {
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        mRecyclerView.offsetDescendantRectToMyCoords(child, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }
}
