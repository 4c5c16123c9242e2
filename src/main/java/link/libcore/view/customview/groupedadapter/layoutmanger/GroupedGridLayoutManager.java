/*
 * Grid span rules for a grouped adapter: each row's span size comes from the adapter's row type,
 * so that headers and footers fill a whole line.
 */
package link.libcore.view.customview.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/**
 * Grid for a GroupedRecyclerViewAdapter: headers and footers take a whole line, each child one
 * span of spanCount.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {
    private final GroupedRecyclerViewAdapter mAdapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Child rows take one span. Every other value, including the 0 that judgeType
                // gives past the last row, takes the full span count. With spanCount 3, a header
                // fills a line and its children sit three to a line.
                int type = mAdapter.judgeType(position);
                if (type == GroupedRecyclerViewAdapter.TYPE_CHILD) {
                    return 1;
                }
                return getSpanCount();
            }
        });
    }
}
