/*
 * Binds each bill clothing detail into share_detail_layout as one row of four text cells: clothing
 * number, quantity, price and amount. All four cells get the one colour passed to the constructor.
 * Price and amount go through the shared decimal format, while quantity is shown as a raw string.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.BillClothingDetailDTO;

public class AccountShareItemAdapter extends BaseQuickAdapter<BillClothingDetailDTO, BaseViewHolder> {

    /**
     * The colour int is reapplied to every cell on each bind, so recycled rows always match the
     * colour this adapter was built with.
     */
    int textcolor;

    public AccountShareItemAdapter(List<BillClothingDetailDTO> list,int colors){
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
        // Concatenating with "" turns the quantity into text with no rounding or grouping, unlike
        // the two money cells.
        tvNum.setText(item.getQty()+"");
        tvYs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPrice()));
        tvSs.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
    }
}
