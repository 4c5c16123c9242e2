package stubs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter replacement binds real rows: convert, child clicks, SimpleClickListener taps,
 * load-more, empty view, drag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    private static final int TEXT_ID = View.generateViewId();

    private static View textRow(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setId(TEXT_ID);
        return view;
    }

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(0, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return textRow(parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(TEXT_ID, item).addOnClickListener(TEXT_ID);
        }
    }

    /** Rows of a 100 px wide child text and empty room beside it. */
    static class ChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ChildAdapter(List<String> data) {
            super(0, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            row.addView(textRow(row), new LinearLayout.LayoutParams(100, 50));
            return row;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(TEXT_ID, item).addOnClickListener(TEXT_ID);
        }
    }

    static class DragAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
        DragAdapter(List<String> data) {
            super(0, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return textRow(parent);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(TEXT_ID, item);
        }
    }

    private static RecyclerView newList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        return recyclerView;
    }

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = newList();
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        return recyclerView;
    }

    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsBindBelowTheHeaderAndChildClicksGiveTheDataPosition() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        View header = new TextView(RuntimeEnvironment.getApplication());
        adapter.addHeaderView(header);
        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[0] = position);

        RecyclerView recyclerView = show(adapter);

        assertEquals(3, recyclerView.getChildCount());
        TextView row = (TextView) recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("b", row.getText().toString());
        row.performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void simpleClickListenerTellsChildTapsFromRowTaps() {
        final List<String> taps = new ArrayList<>();
        RecyclerView recyclerView = show(new ChildAdapter(new ArrayList<>(Arrays.asList("a", "b"))));
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                taps.add("row " + position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                taps.add("child " + position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        tap(recyclerView, 50, 75);
        tap(recyclerView, 300, 75);

        assertEquals(Arrays.asList("child 1", "row 1"), taps);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void loadMoreAsksOnceUntilCompleteAndStopsWhenDisabled() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final int[] asked = {0};
        RecyclerView recyclerView = newList();
        adapter.setOnLoadMoreListener(() -> asked[0]++, recyclerView);
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        assertEquals(1, asked[0]);
        adapter.notifyDataSetChanged();
        layout(recyclerView);
        assertEquals(1, asked[0]);

        adapter.getData().add("c");
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
        layout(recyclerView);
        assertEquals(2, asked[0]);

        adapter.setEnableLoadMore(false);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void emptyViewIsTheOnlyRowWhileThereIsNoData() {
        TextAdapter adapter = new TextAdapter(null);
        adapter.setEmptyView(new TextView(RuntimeEnvironment.getApplication()));
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(2, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void draggingARowReordersTheAdaptersOwnList() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b", "c"));
        DragAdapter adapter = new DragAdapter(list);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        RecyclerView recyclerView = show(adapter);
        adapter.enableDragItem(new ItemTouchHelper(callback), TEXT_ID, true);

        RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder last = recyclerView.findViewHolderForAdapterPosition(2);
        callback.onMoved(recyclerView, first, 0, last, 2, 0, 0);

        assertEquals(Arrays.asList("b", "c", "a"), list);
    }
}
