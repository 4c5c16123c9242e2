/*
 * Binds each colour group to a row with a colour label, sized by the group's SKU count, and a
 * nested RecyclerView that lists those SKUs through a new PreSaleSkuAdapter. The presale view is
 * passed down so SKU rows can report amount taps to it.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.PreColorBean;
import link.kuaishou.p.mine.goods.IPreSaleInterface;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

public class PreSaleAdapter extends BaseQuickAdapter<PreColorBean, BaseViewHolder> {

    IPreSaleInterface.IPreSaleView mView;

    public PreSaleAdapter(List<PreColorBean> data, IPreSaleInterface.IPreSaleView view) {
        super(R.layout.goods_statis_sku_layout, data);
        mView = view;

    }

    @Override
    protected void convert(final BaseViewHolder helper, PreColorBean item) {

        TextView itemLeft = helper.getView(R.id.tv_color);
        itemLeft.setText(item.getColorName());

        // The label height is the SKU count times 35 dp, converted to pixels by dip2px; for
        // example, 3 SKUs give 105 dp, and an empty SKU list gives zero height.
        int height = item.getSkuList().size();
        itemLeft.setHeight(SystemManageUtil.dip2px(mContext, height * 35));

        RecyclerView rvSku = helper.getView(R.id.rv_sku);
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        PreSaleSkuAdapter skuAdapter = new PreSaleSkuAdapter(item.getSkuList(), mView);
        rvSku.setAdapter(skuAdapter);

    }

}
