/*
 * Binds one colour row of stock statistics. The colour column is sized to the height of its sku
 * rows, and a nested GoodsStatisSkuAdapter is filled with the colour's sku list and the shared
 * label list. A total line appears only when the colour has more than one size.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsColorBean;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

/**
 * 颜色 sku适配器
 */
public class GoodsStatisAdapter extends BaseQuickAdapter<GoodsColorBean, BaseViewHolder> {

    /**
     * Column labels handed unchanged to each nested adapter, which uses the first three to decide
     * what its three variable columns show.
     */
    List<String> labelList;

    public GoodsStatisAdapter(List<GoodsColorBean> data, List<String> labelList) {
        super(R.layout.goods_qh_sku_layout, data);
        this.labelList = labelList;
    }


    @Override
    protected void convert(BaseViewHolder helper, GoodsColorBean item) {
        TextView tvColor = helper.getView(R.id.tv_color);
        View llColor = helper.getView(R.id.ll_color);
        tvColor.setText(item.getColorName());
        int size = item.getSkuList().size();
        // The height is 35 dp per sku, converted to pixels; for example, four skus give 140 dp.
        llColor.getLayoutParams().height = SystemManageUtil.dip2px(mContext, size * 35);
        RecyclerView rvSku = helper.getView(R.id.rv_sku);
        // A fresh layout manager and nested adapter are set on each bind, since the holder may
        // last have shown another colour.
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        rvSku.setAdapter(new GoodsStatisSkuAdapter(item.getSkuList(), labelList));
        TextView tvColorHj = helper.getView(R.id.tv_color_hj);
        // For a single size the total line is hidden; for two or more it shows "合计" (total) with
        // the colour's sum.
        if (item.getSkuList().size() > 1) {
            tvColorHj.setVisibility(View.VISIBLE);
            tvColorHj.setText("合计: " + item.getSum());

        } else {
            tvColorHj.setVisibility(View.GONE);
        }
    }
}
