/*
 * Shows named price rows with optional top and bottom lines. Each value is red when the price is
 * flagged as default (isDefault == 1) and orange otherwise.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsPriceBean;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class GoodsPriceAdapter extends BaseQuickAdapter<GoodsPriceBean, BaseViewHolder> {

    private final int mRed;
    private final int mOrange;
    public GoodsPriceAdapter(List<GoodsPriceBean> data) {
        super(R.layout.goods_price_item, data);
        mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsPriceBean item) {

        TextView tv_price_name = helper.getView(R.id.tv_price_name);
        TextView tv_price = helper.getView(R.id.tv_price);

        helper.setVisible(R.id.line_view,item.isShowLine());
        helper.setVisible(R.id.view_line,item.isShowBottomLine());

        // Empty or null text is set to "" explicitly, so a recycled row never shows a previous
        // item's text.
        if (StringUtil.isNotEmpty(item.getName())) {
            tv_price_name.setText(item.getName());
        } else {
            tv_price_name.setText("");
        }

        if (StringUtil.isNotEmpty(item.getValue())) {
            tv_price.setText(item.getValue());
        } else {
            tv_price.setText("");
        }

        // Any value other than 1 counts as non-default and gets orange.
        if (item.getIsDefault() == 1) {
            tv_price.setTextColor(mRed);
        }else{
            tv_price.setTextColor(mOrange);
        }

    }
}
