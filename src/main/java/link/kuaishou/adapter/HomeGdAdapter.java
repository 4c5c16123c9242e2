/*
 * Binds SaleOrderPageDTO rows for a list of orders on the home page, showing customer, order
 * number, date, total and remark. Taps on the row image are reported through the adapter's
 * child-click callback.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.libcore.util.StringUtil;

public class HomeGdAdapter extends BaseQuickAdapter<SaleOrderPageDTO, BaseViewHolder> {

    public HomeGdAdapter(int layoutResId, List<SaleOrderPageDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderPageDTO item) {
        helper.setText(R.id.tv_gd_name,item.getCsrCustomerName());
        helper.setText(R.id.tv_gd_id,item.getOrderNo());
        helper.setText(R.id.tv_gd_time,item.getOrderDate());
        // The total is shown with a "￥" prefix, concatenated as the value returns.
        helper.setText(R.id.tv_gd_price,"￥"+item.getTotalAmount());
        // The remark label always shows; an empty remark leaves it followed by nothing.
        if(StringUtil.isNotEmpty(item.getRemark())){
            helper.setText(R.id.tv_gd_remark, "备注：" + item.getRemark());
        }else{
            helper.setText(R.id.tv_gd_remark, "备注：");
        }
        // The registered id makes taps on iv_img reach the OnItemChildClickListener set on this
        // adapter.
        helper.addOnClickListener(R.id.iv_img);
    }
}
