/*
 * Shows a list of department shops in a popup and hands the tapped entry back to the caller. The
 * constructor builds the whole window: it inflates the layout, sets wrap-content sizing, focus,
 * outside touches and a transparent background, then fills a RecyclerView with divider lines from
 * the given list. A touch listener on the list reports the selected DeptShopDTO through
 * OnDeptClickListener and dismisses the popup, so one tap ends it. The caller places the popup on
 * screen through PopupWindow's own show methods.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import link.kuaishou.adapter.DeptShopAdapter;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.libcore.AppHolder;

public class DeptShopPopWindow extends PopupWindow {

    /**
     * Holds the list given to the constructor; no method of this class replaces that list
     * afterwards.
     */
    private DeptShopAdapter mDeptAdapter;

    /**
     * Must be non-null, since the item click calls it directly.
     */
    private OnDeptClickListener mOnDeptClickListener;

    public DeptShopPopWindow(Context context, List<DeptShopDTO> deptShopDTOList, OnDeptClickListener onDeptClickListener) {
        super(context);
        this.mOnDeptClickListener = onDeptClickListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_ment_pop, null);
        setContentView(view);
        setAnimationStyle(R.style.dialog_anim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.transparent)));
        RecyclerView rvMorePrice = view.findViewById(R.id.rv_more_price);
        rvMorePrice.setLayoutManager(new LinearLayoutManager(context));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);

        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvMorePrice.addItemDecoration(recyclerItemDecoration);
        // Rows use the dept_shop_item layout and show the list as it was passed in.
        mDeptAdapter = new DeptShopAdapter(R.layout.dept_shop_item, deptShopDTOList);
        rvMorePrice.setAdapter(mDeptAdapter);

        rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the whole DTO at the tapped position, not a single field, and then closes
                // the window.
                mOnDeptClickListener.onDeptClick(mDeptAdapter.getData().get(position));
                DeptShopPopWindow.this.dismiss();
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
     * Callback for a row tap, given the selected shop entry.
     */
    public interface OnDeptClickListener {
        void onDeptClick(DeptShopDTO deptShopDTO);
    }
}
