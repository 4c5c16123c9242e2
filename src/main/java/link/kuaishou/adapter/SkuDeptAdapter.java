/*
 * Lists the colors for a department, and each color row holds a non-scrolling grid of its size
 * strings with the given number of columns.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.CommDeptSkuBean;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

public class SkuDeptAdapter extends BaseQuickAdapter<CommDeptSkuBean, BaseViewHolder> {
    int colorHeight;
    int gridSize;

    public SkuDeptAdapter(List<CommDeptSkuBean> data, int height, int gridSize) {
        super(R.layout.sku_dept_item, data);
        // The height argument is taken as dp and stored in pixels for the current screen density.
        this.colorHeight = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), height);
        this.gridSize = gridSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommDeptSkuBean item) {
        TextView tvName = helper.getView(R.id.tv_sku_color);
        tvName.setText(item.getColorName());
        RecyclerView recyclerView = helper.getView(R.id.rv_item);
        // Vertical scrolling is turned off so the nested grid lays out in full inside the outer
        // list instead of scrolling on its own. A new manager and size adapter are made on every
        // bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, gridSize) {
            @Override
            public boolean canScrollVertically() {
                //滚动禁止
                return false;
            }
        });
        recyclerView.setAdapter(new SkuAdapter(item.getList()));
    }
}
