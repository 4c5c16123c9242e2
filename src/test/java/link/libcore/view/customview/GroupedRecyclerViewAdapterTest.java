/*
 * Checks how GroupedRecyclerViewAdapter flattens groups into adapter positions. Each group
 * contributes its optional header, then its children, then its optional footer, in that order.
 * onBindViewHolder routes each position to the matching bind callback with its group and child
 * index. The test adapter records every bind call, so the order can be compared as one string.
 */
package link.libcore.view.customview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

@RunWith(RobolectricTestRunner.class)
public class GroupedRecyclerViewAdapterTest {

    /** Group 0: header + 2 children; group 1: 0 children + footer; group 2: header + 1 child + footer. */
    private static class Adapter extends GroupedRecyclerViewAdapter {
        /**
         * Children per group; group 1 has none, so it shows only its footer.
         */
        final int[] children = {2, 0, 1};
        final List<String> bound = new ArrayList<>();

        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override public int getGroupCount() { return children.length; }
        @Override public int getChildrenCount(int g) { return children[g]; }
        @Override public boolean hasHeader(int g) { return g != 1; }
        @Override public boolean hasFooter(int g) { return g != 0; }
        @Override public int getHeaderLayout(int viewType) { return 0; }
        @Override public int getFooterLayout(int viewType) { return 0; }
        @Override public int getChildLayout(int viewType) { return 0; }
        @Override public void onBindHeaderViewHolder(BaseViewHolder h, int g) { bound.add("H" + g); }
        @Override public void onBindFooterViewHolder(BaseViewHolder h, int g) { bound.add("F" + g); }
        @Override public void onBindChildViewHolder(BaseViewHolder h, int g, int c) { bound.add("C" + g + "." + c); }
    }

    @Test
    public void positionsMapToHeaderChildAndFooterOfTheirGroup() {
        Adapter adapter = new Adapter();
        // 7 items in all: group 0 gives a header and 2 children, group 1 gives just a footer, and
        // group 2 gives a header, 1 child and a footer.
        assertEquals(7, adapter.getItemCount());
        // One holder is reused for every position. Binding is called directly and
        // onCreateViewHolder never runs, so the layout ids of 0 are never inflated.
        BaseViewHolder holder = new BaseViewHolder(new View(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
        }
        assertEquals("[H0, C0.0, C0.1, F1, H2, C2.0, F2]", adapter.bound.toString());
        // Position 3 is group 1's footer and position 5 is group 2's only child, matching the bind
        // order above.
        assertEquals(GroupedRecyclerViewAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
        assertEquals(GroupedRecyclerViewAdapter.TYPE_CHILD, adapter.getItemViewType(5));
    }
}
