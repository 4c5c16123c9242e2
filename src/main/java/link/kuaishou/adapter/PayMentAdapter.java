/*
 * Shows each payment method's pay name in the tv_comm view of a layout chosen by the caller, so
 * the layout passed in must contain a tv_comm view.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;

public class PayMentAdapter extends BaseQuickAdapter<SaleOrderShopPayDTO, BaseViewHolder> {

    public PayMentAdapter(int layoutResId, List<SaleOrderShopPayDTO> paymentList) {
        super(layoutResId, paymentList);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SaleOrderShopPayDTO saleOrderShopPayDTO) {
        baseViewHolder.setText(R.id.tv_comm,saleOrderShopPayDTO.getPayName());
    }
}
