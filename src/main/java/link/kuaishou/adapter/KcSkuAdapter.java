/*
 * Lists the colors of one clothing item. Each color gets a label and an inner list of its SKUs,
 * bound by KcSkuItemAdapter with the same labels.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.KcColorBean;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

public class KcSkuAdapter extends BaseQuickAdapter<KcColorBean, BaseViewHolder> {
    List<String> labelList;

    public KcSkuAdapter(List<KcColorBean> data, List<String> labelList) {
        super(R.layout.goods_statis_sku_layout, data);
        this.labelList = labelList;
    }

    @Override
    protected void convert(BaseViewHolder helper, KcColorBean item) {
        final TextView tvColor = helper.getView(R.id.tv_color);
        tvColor.setText(item.getColorName());

        int skuSize = item.getSkuList().size();
        // The label grows by 35 dp per SKU, converted to pixels, so 3 SKUs give 105 dp. An empty
        // SKU list gives zero height.
        tvColor.setHeight(SystemManageUtil.dip2px(mContext, skuSize * 35));

        final RecyclerView rvSku = helper.getView(R.id.rv_sku);
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // A fresh inner adapter and layout manager are created on each bind.
        KcSkuItemAdapter goodsSkuItemAdapter = new KcSkuItemAdapter(item.getSkuList(), labelList);
        rvSku.setAdapter(goodsSkuItemAdapter);
    }
}
