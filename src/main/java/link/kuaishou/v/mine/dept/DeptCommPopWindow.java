/*
 * Shows a list of CustomerDeptDTO items in a wrap-content popup and reports the tapped one to a
 * caller-supplied listener. It is focusable and outside-touchable on a transparent background, so
 * a tap outside the list closes it. Tapping a row calls the listener with that row's DTO and then
 * dismisses the popup.
 */
package link.kuaishou.v.mine.dept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.DeptAdapter;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

/**
 * 仓库选择弹窗
 */

public class DeptCommPopWindow extends PopupWindow {

    private OnDeptClickListener mOnDeptClickListener;

    private DeptAdapter mDeptAdapter;

    @SuppressLint("InflateParams")
    public DeptCommPopWindow(Context context, List<CustomerDeptDTO> list, OnDeptClickListener oCl){
        super(context);
        //初始填充数据
        mOnDeptClickListener = oCl;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.pay_ment_pop, null);
        //设置PopWindow的View
        this.setContentView(view);
        this.setAnimationStyle(R.style.dialog_anim);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽或高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽或高
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // The transparent drawable gives the popup a background, so the outside-touch setting
        // above can take effect while nothing visible is drawn behind the list.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));//设置背景
        RecyclerView rvPrice = view.findViewById(R.id.rv_more_price);
        rvPrice.setLayoutManager(new LinearLayoutManager(context));
        //添加分割线
        RecyclerItemDecoration mDividerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvPrice.addItemDecoration(mDividerItemDecoration);
        mDeptAdapter = new DeptAdapter(R.layout.comm_txt_layout, list);
        rvPrice.setAdapter(mDeptAdapter);
        // Row taps are detected by a SimpleClickListener attached to the RecyclerView. The
        // child-click and long-click callbacks are empty, so only plain row taps do anything.
        rvPrice.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data. The listener is called without
                // a null check, so the constructor needs a non-null oCl, and it runs before the
                // popup closes.
                mOnDeptClickListener.onDeptClick(mDeptAdapter.getData().get(position));
                DeptCommPopWindow.this.dismiss();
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

    /**
     * The only callback is onDeptClick, which receives the DTO of the tapped row.
     */
    public interface OnDeptClickListener{
        void onDeptClick(CustomerDeptDTO customerDeptDTO);
    }
}
