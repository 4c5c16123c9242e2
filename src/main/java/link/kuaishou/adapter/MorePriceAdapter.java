/*
 * Lists a customer's last price for each SKU, using an item layout chosen by the caller.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.CsrCustomerLastPriceDTO;

public class MorePriceAdapter extends BaseQuickAdapter<CsrCustomerLastPriceDTO.CsrCustomerSkuLastPriceDTOListBean, BaseViewHolder> {

    public MorePriceAdapter(int layoutResId, List<CsrCustomerLastPriceDTO.CsrCustomerSkuLastPriceDTOListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerLastPriceDTO.CsrCustomerSkuLastPriceDTOListBean item) {
        helper.setText(R.id.tv_sku,item.getSku());
        // The price is shown as getPrice returns it after a yuan sign, with no formatting applied
        // here.
        helper.setText(R.id.tv_sku_price,"￥"+item.getPrice());
    }
}
