/*
 * A popup that lists strings in a vertical RecyclerView with divider lines; tapping a row passes
 * its index to a callback and then closes the popup. Both constructors build the same window and
 * differ only in which layout they inflate and the flag passed to the adapter. Each constructor
 * measures the content at the end, so showUp can place the popup before it has been laid out on
 * screen.
 */
package link.kuaishou.v.statis.statisnative;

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
import link.kuaishou.adapter.TextCommAdapter;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class TextCommPop extends PopupWindow {
    /**
     * Measured size of the content view in pixels. It is filled at the end of each constructor and
     * read by showUp.
     */
    private int mPopupHeight, mPopupWidth;
    private TextCommAdapter mTextCommAdapter;
    /**
     * Receives the index of the tapped row. It is called without a null check, so it must be
     * non-null.
     */
    private onTextClickListener mOnDeptClickListener;

    /**
     * Puts the popup's bottom edge at the anchor's top and centres it on the anchor's left edge.
     * For example, an anchor at (300, 800) and a 200x120 popup give a window origin of (200, 680).
     */
    public void showUp(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
    }

    /**
     * The list is handed straight to the adapter. Row positions reported to the listener index
     * into it.
     */
    public TextCommPop(Context context, List<String> depts, onTextClickListener listener) {
        // 加载布局
        super(context);
        mOnDeptClickListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.comm_text_pop, null);
        setContentView(rootView);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window with outside touch enabled and a background drawable closes when the
        // user touches outside it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView rvDept = rootView.findViewById(R.id.rv_more_price);
        rvDept.setLayoutManager(new LinearLayoutManager(context));
        // The integer 1 is passed through to the decoration as given. The divider's look comes
        // from the comm_line_shape drawable.
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvDept.addItemDecoration(itemDecoration);
        mTextCommAdapter = new TextCommAdapter(depts, true);
        rvDept.setAdapter(mTextCommAdapter);
        // Only a plain item click does anything here. Child clicks and long presses are overridden
        // with empty bodies.
        rvDept.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback runs before dismiss, so it executes while the window is still
                // showing.
                mOnDeptClickListener.onTextClick(position);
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
        // Passing UNSPECIFIED as both specs measures the content at its natural size. The
        // WRAP_CONTENT window has no size of its own until it is shown.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupHeight = rootView.getMeasuredHeight();
        mPopupWidth = rootView.getMeasuredWidth();
    }


    /**
     * isWhite picks the white layout and gives the adapter !isWhite. Calling it with false builds
     * the same window as the first constructor.
     */
    public TextCommPop(Context context, List<String> depts, boolean isWhite, onTextClickListener listener) {
        // 加载布局
        super(context);
        mOnDeptClickListener = listener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = null;
        if (isWhite) {
            rootView = inflater.inflate(R.layout.comm_textwhite_pop, null);
        } else {
            rootView = inflater.inflate(R.layout.comm_text_pop, null);
        }

        setContentView(rootView);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView rvDept = rootView.findViewById(R.id.rv_more_price);
        rvDept.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvDept.addItemDecoration(itemDecoration);
        mTextCommAdapter = new TextCommAdapter(depts, !isWhite);
        rvDept.setAdapter(mTextCommAdapter);
        rvDept.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mOnDeptClickListener.onTextClick(position);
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
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupHeight = rootView.getMeasuredHeight();
        mPopupWidth = rootView.getMeasuredWidth();
    }

    /**
     * Callback for the tapped row's adapter position.
     */
    public interface onTextClickListener {
        void onTextClick(int pos);
    }

}
