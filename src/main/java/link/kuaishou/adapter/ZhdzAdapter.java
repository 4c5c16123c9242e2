/*
 * Lists payment methods with their amount, formatted by Constant.DEFAULT_DECIMAL_FORMAT and
 * colored by its sign.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.StatisPayDTO;
import link.libcore.AppHolder;

public class ZhdzAdapter extends BaseQuickAdapter<StatisPayDTO, BaseViewHolder> {

    int orange;
    int green;
    int black;

    public ZhdzAdapter(List<StatisPayDTO> data) {
        super(R.layout.mine_shop_pay_item, data);
        // Colors are resolved once here so convert does no resource lookups per bind.
        orange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        green = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        black = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisPayDTO item) {
        helper.setText(R.id.pay_name, item.getPayName());
        TextView tvPayPrice = helper.getView(R.id.tv_pay_price);
        // The amount's string form is parsed into a double, which drives both the text and the
        // color.
        double priceP = Double.valueOf(item.getPayAmount().toString());
        helper.setText(R.id.tv_pay_price, Constant.DEFAULT_DECIMAL_FORMAT.format(priceP));
        // Positive amounts are orange, negative ones green and zero black, so -12.5 is shown in
        // green.
        if (priceP > 0) {
            tvPayPrice.setTextColor(orange);
        } else if (priceP < 0) {
            tvPayPrice.setTextColor(green);
        } else {
            tvPayPrice.setTextColor(black);
        }
    }

}
