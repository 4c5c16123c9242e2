/*
 * Shows a list of strings as a popup, reports the tapped row's position to a callback and then
 * closes itself. The constructor inflates the layout, sets up the window and a divided vertical
 * RecyclerView, and measures the content once. showUp uses those cached sizes to place the popup
 * just above its anchor.
 */
package link.kuaishou.v.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.StringTextAdapter;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class StringCommPopWindow extends PopupWindow {

    /**
     * Cached by the constructor's single measure pass and read only by showUp, so they do not
     * follow later changes to the list.
     */
    private int mPopupWidth;
    private int mPopupHeight;
    private StringTextAdapter mStringTextAdapter;
    private OnDeptClickListener mOnDeptClickListener;

    public interface OnDeptClickListener {
        void onDeptClick(int position);
    }

    public StringCommPopWindow(Context context, List<String> texts, OnDeptClickListener onDeptClickListener) {
        super(context);
        this.mOnDeptClickListener = onDeptClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.string_text_pop, null);
        setContentView(popView);

        setAnimationStyle(R.style.dialog_anim);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the content dismiss the popup; the
        // transparent background leaves only the inflated layout visible.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        RecyclerView rv2 = popView.findViewById(R.id.rv_more_price);
        rv2.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration divider2 = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        divider2.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rv2.addItemDecoration(divider2);

        mStringTextAdapter = new StringTextAdapter(R.layout.comm_txt_layout, texts);
        rv2.setAdapter(mStringTextAdapter);

        // A spec of 0 is MeasureSpec.UNSPECIFIED in both axes, so the content reports its natural
        // size before the window is ever shown.
        popView.measure(0, 0);
        mPopupHeight = popView.getMeasuredHeight();
        mPopupWidth = popView.getMeasuredWidth();

        rv2.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback runs before dismiss, with the adapter position of the tapped row; a
                // null listener from the constructor would throw here.
                mOnDeptClickListener.onDeptClick(position);
                dismiss();
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    public void showUp(View anchor) {
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // For example, an anchor at screen (400, 900) and a 200x300 popup give (300, 600): the
        // popup's bottom edge meets the anchor's top, centred on the anchor's left edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
    }
}
