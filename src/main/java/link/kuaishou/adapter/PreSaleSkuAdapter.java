/*
 * Renders one row per SKU with its size, amount, sold quantity and not-sold quantity, and shades
 * alternate rows by position. Tapping the amount sends the item's raw amount to the presale view's
 * showPrice.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.SkuPreOrderDetailDTO;
import link.kuaishou.p.mine.goods.IPreSaleInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

public class PreSaleSkuAdapter extends BaseQuickAdapter<SkuPreOrderDetailDTO, BaseViewHolder> {


    final int textColor;
    private final int mRed;
    private final int mGreen;
    IPreSaleInterface.IPreSaleView mView;

    public PreSaleSkuAdapter(List<SkuPreOrderDetailDTO> data, IPreSaleInterface.IPreSaleView view) {
        super(R.layout.goods_sales_sku_item, data);
        mView = view;
        // The three colours are read once from application resources here, so binding a row does
        // no resource lookups.
        textColor = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SkuPreOrderDetailDTO item) {

        helper.setText(R.id.tv_sku_size, item.getSizeName());
        TextView tvSkuAm = helper.getView(R.id.tv_sku_amount);
        tvSkuAm.setTag(item);
        // Amounts whose magnitude is 10000 or more, positive or negative, are divided by 10000 and
        // formatted by Tools.get2Number, with a currency sign before and the 万 suffix after; for
        // example, 25000 becomes 2.5 before formatting. Smaller amounts go through
        // Tools.getPriceDeformat.
        if (Math.abs(item.getAmount()) >= 10000.0) {
            tvSkuAm.setText("\uffe5" + Tools.get2Number(item.getAmount() / 10000.0) + "万");
        } else {
            tvSkuAm.setText(Tools.getPriceDeformat(item.getAmount()));
        }

        helper.setText(R.id.tv_sku_sale, item.getQty() + "");
        helper.setText(R.id.tv_sku_back, item.getNotQty() + "");

        helper.setTextColor(R.id.tv_sku_sale, mRed);
        helper.setTextColor(R.id.tv_sku_back, mGreen);


        View view = helper.getView(R.id.ll_sku);
        // Even layout positions get a transparent background (0) and odd ones get color_eeeeee, so
        // position 0 is clear and position 1 is shaded.
        if (helper.getLayoutPosition() % 2 == 0) {
            view.setBackgroundColor(0);

        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));

        }


        tvSkuAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set at bind time must still be this item, so a recycled view cannot
                // report an earlier row's amount; the amount is sent unscaled.
                if (v.getTag() == item) {

                    mView.showPrice(item.getAmount());

                }
            }
        });

    }

}
