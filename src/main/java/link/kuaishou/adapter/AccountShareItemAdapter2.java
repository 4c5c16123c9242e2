/*
 * Fills the same four-cell share row as AccountShareItemAdapter, in the single
 * constructor-supplied colour. Here quantity and unit price are formatted by
 * Tools.getPointStrThree instead of the shared decimal format, and quantity can carry a 匹 count
 * suffix. Only the amount still uses the shared decimal format.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.BillClothingDetailDTO;
import link.kuaishou.util.Tools;

public class AccountShareItemAdapter2 extends BaseQuickAdapter<BillClothingDetailDTO, BaseViewHolder> {

    int textcolor;

    public AccountShareItemAdapter2(List<BillClothingDetailDTO> list,int colors){
        super(R.layout.share_detail_layout,list);
        textcolor = colors;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillClothingDetailDTO item) {
        TextView tvType = helper.getView(R.id.tv_item_type);
        tvType.setTextColor(textcolor);
        TextView tvNum = helper.getView(R.id.tv_item_num);
        tvNum.setTextColor(textcolor);
        TextView tvYs = helper.getView(R.id.tv_item_ys);
        tvYs.setTextColor(textcolor);
        TextView tvSs = helper.getView(R.id.tv_item_ss);
        tvSs.setTextColor(textcolor);
        tvType.setText(item.getClothingNo());
        // Only a positive pNum adds the suffix; zero or a negative value shows the quantity alone.
        // For example, a formatted quantity "12.5" with pNum 3 becomes "12.5(3匹)".
        if (item.getpNum() > 0){
            tvNum.setText(Tools.getPointStrThree(item.getQty())+"("+item.getpNum()+"匹)");
        }else{
            tvNum.setText(Tools.getPointStrThree(item.getQty()));
        }
        // The unit price uses the same helper as the quantity, so both show the same style of
        // decimals.
        tvYs.setText(Tools.getPointStrThree(item.getPrice()));
        tvSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
    }
}
