/*
 * Binds one row per colour of a sales list. The colour label is stretched to the height of that
 * colour's sku rows, and a nested list is filled with a GoodsSaleSkuAdapter built from the
 * colour's sku list. The view callback is handed on to each nested adapter so that taps on sku
 * amounts reach it.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.SaleColorBean;
import link.kuaishou.p.mine.goods.IGoodsSaleInterface;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

/**
 * 销售清单 sku适配器
 */
public class GoodsSaleAdapter extends BaseQuickAdapter<SaleColorBean, BaseViewHolder> {

    /**
     * View callback passed unchanged to every nested GoodsSaleSkuAdapter; this adapter never calls
     * it itself.
     */
    IGoodsSaleInterface.IGoodsSaleView mView;

    public GoodsSaleAdapter(List<SaleColorBean> data, IGoodsSaleInterface.IGoodsSaleView view) {
        super(R.layout.goods_statis_sku_layout, data);
        this.mView = view;
    }


    @Override
    protected void convert(BaseViewHolder helper, SaleColorBean item) {
        TextView tvColor = helper.getView(R.id.tv_color);
        tvColor.setText(item.getColorName());
        int size = item.getSkuList().size();
        // Each sku row gets 35 dp, converted to pixels, so the label spans its nested rows; for
        // example, 3 skus give 105 dp, and an empty sku list gives zero height.
        tvColor.setHeight(SystemManageUtil.dip2px(mContext, size * 35));
        RecyclerView rvSku = helper.getView(R.id.rv_sku);
        // A new layout manager and adapter are made on each bind because a recycled holder may
        // last have shown another colour.
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        GoodsSaleSkuAdapter adapter = new GoodsSaleSkuAdapter(item.getSkuList(), mView);
        rvSku.setAdapter(adapter);


    }
}
