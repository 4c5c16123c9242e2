/*
 * Drop-down list of shop members. The constructor fills a RecyclerView with the given
 * ShopMemberDTO list, and when a row is tapped it passes that member to the OnSaleClickListener
 * and closes the window. It keeps no selection of its own, so the caller decides what a pick
 * means, as OweDataFragment does by setting its customer filter. setData swaps the rows that are
 * shown.
 */
package link.kuaishou.v.statis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.SaleMemAdapter;
import link.kuaishou.m.statis.ShopMemberDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class SaleMemberPopwindow extends PopupWindow {
    private SaleMemAdapter mSaleMemAdapter;
    /**
     * Set once in the constructor and called on every row tap, so a null listener would throw on
     * the first tap.
     */
    private OnSaleClickListener mOnDeptClickListener;

    public SaleMemberPopwindow(Context context, List<ShopMemberDTO> list, OnSaleClickListener
            mOnDeptClickListener) {
        super(context);
        this.mOnDeptClickListener = mOnDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Uses the pay_ment_pop layout and its rv_more_price list, with comm_txt_layout rows.
        View layout = inflater.inflate(R.layout.pay_ment_pop,
                null);
        setContentView(layout);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touch and a transparent background drawable, so a tap outside
        // the window closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        RecyclerView rvMore = layout.findViewById(R.id.rv_more_price);
        rvMore.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.
                comm_line_shape));
        rvMore.addItemDecoration(recyclerItemDecoration);
        mSaleMemAdapter = new SaleMemAdapter(R.layout.comm_txt_layout, list);
        rvMore.setAdapter(mSaleMemAdapter);
        rvMore.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The member is read from this adapter's data at the tapped position, so after
                // setData it comes from the new list. The listener runs before the window is
                // dismissed.
                SaleMemberPopwindow.this.mOnDeptClickListener.onSaleClick(mSaleMemAdapter.getData().get(i));
                dismiss();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }


    /**
     * Replaces the rows in the existing adapter, so the window does not need to be rebuilt.
     */
    public void setData(List<ShopMemberDTO> list) {
        mSaleMemAdapter.setNewData(list);
    }

    /**
     * The owner supplies this callback to act on the chosen member.
     */
    public interface OnSaleClickListener {
        void onSaleClick(ShopMemberDTO data);
    }
}
