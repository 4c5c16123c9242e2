/*
 * Checks the tag layout on two levels. TagFlowLayout builds one child per adapter item and, with a
 * max select count of 1, moves the check from one tag to the next on click. FlowLayout places
 * children left to right and starts a new line when the next child would not fit the width.
 */
package link.libcore.view.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void singleSelectMovesTheCheckAndDataChangeRebuildsTags() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        List<String> data = new ArrayList<>(Arrays.asList("红", "黄", "蓝"));
        TagAdapter<String> adapter = new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                return tv;
            }
        };
        // With a limit of 1, a click on another tag unchecks the first one rather than being
        // refused, as the assertions below show.
        layout.setMaxSelectCount(1);
        layout.setAdapter(adapter);
        assertEquals(3, layout.getChildCount());

        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertFalse(((Checkable) layout.getChildAt(0)).isChecked());
        assertTrue(((Checkable) layout.getChildAt(2)).isChecked());

        // notifyDataChanged makes the layout rebuild its children from the new list, so the count
        // drops to 2 and no tag carries the old check.
        adapter.setData(Arrays.asList("白", "黑"));
        adapter.notifyDataChanged();
        assertEquals(2, layout.getChildCount());
        assertFalse(((Checkable) layout.getChildAt(1)).isChecked());
    }

    @Test
    public void flowLayoutWrapsToANewLineWhenTheWidthIsUsed() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.MarginLayoutParams(40, 10));
        }
        // The width is fixed at 100 and the height is unspecified, so the height comes from the
        // number of lines.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());
        // Three children 40 wide: two fit in 100 (0 to 80), but the third would end at 120, so it
        // wraps. Two lines of 10 give 20.
        assertEquals(20, layout.getMeasuredHeight());
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(10, layout.getChildAt(2).getTop());
    }
}
