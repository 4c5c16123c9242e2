/*
 * Shows a list of clothing numbers in a popup placed above an anchor view, and reports the tapped
 * number. The constructor inflates the layout, sets up a RecyclerView with a divider decoration
 * and the adapter, and adds a touch listener. On an item click, that listener passes the row's
 * clothing number to the caller's listener and then closes the popup. setData swaps the rows in
 * place, and showUp measures the content before placing it, so the rows should be set before
 * showUp is called.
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
import link.kuaishou.adapter.ClothingNoCommAdapter;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class ClothingNoCommPop extends PopupWindow {

    /**
     * Kept as a field so setData can reset its scroll position before new rows arrive.
     */
    private final RecyclerView rvMorePrice;
    private ClothingNoCommAdapter mClothingNoCommAdapter;
    /**
     * Receives the clothing number of the tapped row; it is called without a null check, so the
     * constructor argument must not be null.
     */
    private onTextClickListener mOnDeptClickListener;
    /**
     * Written by showUp from the latest measurement and used only there to place the window.
     */
    private int mPopupHeight, mPopupWidth;

    public ClothingNoCommPop(Context context, List<ClothingNoDTO> list, onTextClickListener onTextClickListener) {
        super(context);
        this.mOnDeptClickListener = onTextClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.clothingno_textwhite_pop, null);
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The size is measured in showUp, with the rows in place.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.transparent)));
        rvMorePrice = view.findViewById(R.id.rv_more_price);
        rvMorePrice.setLayoutManager(new LinearLayoutManager(context));
        // Divider between rows, drawn with the comm_line_shape drawable and built from the
        // application context rather than the popup's context.
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);

        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvMorePrice.addItemDecoration(recyclerItemDecoration);
        mClothingNoCommAdapter = new ClothingNoCommAdapter(list, false);
        rvMorePrice.setAdapter(mClothingNoCommAdapter);

        rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so after setData it refers to
                // the new list rather than the one given to the constructor.
                mOnDeptClickListener.onTextClick(mClothingNoCommAdapter.getData().get(position).getClothingNo());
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

    public void setData(List<ClothingNoDTO> deptShopDTOList) {
        // Scrolls to the first row before the new list is set, so a reused popup does not open
        // partway down.
        rvMorePrice.scrollToPosition(0);
        mClothingNoCommAdapter.setNewData(deptShopDTOList);
    }

    public void showUp(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Measures with unspecified specs so the content reports its full wrap-content size, which
        // the placement below needs before the window is on screen.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupHeight = getContentView().getMeasuredHeight();
        mPopupWidth = getContentView().getMeasuredWidth();
        // Places the popup above the anchor, with its horizontal middle on the anchor's left edge.
        // For an anchor at screen (300, 800) and content measuring 200 by 150, the window opens at
        // (200, 650).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
    }

    /**
     * Callback for a row tap, given that row's clothing number.
     */
    public interface onTextClickListener {
        void onTextClick(String text);
    }
}
