/*
 * Lists categories with their price after "￥", shown as received and falling back to "0.00" when
 * empty. The row whose currentCategory is 1 gets an orange price.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.AllPriceDto;
import link.libcore.util.StringUtil;

public class AllPriceAdapter extends BaseQuickAdapter<AllPriceDto, BaseViewHolder> {
    public AllPriceAdapter(int  layResID, List<AllPriceDto> list){
        super(layResID,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllPriceDto item) {
        helper.setText(R.id.tv_sku,item.getCategoryName());
        TextView tvPrice=helper.getView(R.id.tv_sku_price);
        if (StringUtil.isNotEmpty(item.getCategoryPrice())) {
            tvPrice.setText("￥" + item.getCategoryPrice());
        }else{
            tvPrice.setText("￥" + "0.00");
        }
        // Both branches set a colour, so a recycled row does not keep orange from an earlier item.
        // Any value other than 1 uses the normal text colour.
        if (item.getCurrentCategory() == 1) {
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
        }
    }
}
