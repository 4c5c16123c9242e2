/*
 * Binds one size row of a colour's sales data: the size name, the amount, the sale and return
 * quantities, and alternating row shading. Amounts of 10000 or more in either sign are shown in
 * units of ten thousand. Tapping the amount passes the full value to the view's showPrice.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.SkuSaleDetailDTO;
import link.kuaishou.p.mine.goods.IGoodsSaleInterface;
import link.kuaishou.util.Tools;

/**
 * 销售清单 sku适配器
 */
public class GoodsSaleSkuAdapter extends BaseQuickAdapter<SkuSaleDetailDTO, BaseViewHolder> {

    IGoodsSaleInterface.IGoodsSaleView mView;

    public GoodsSaleSkuAdapter(List<SkuSaleDetailDTO> data, IGoodsSaleInterface.IGoodsSaleView view) {
        super(R.layout.goods_sales_sku_item, data);
        this.mView = view;
    }


    @Override
    protected void convert(BaseViewHolder helper, SkuSaleDetailDTO item) {
        helper.setText(R.id.tv_sku_size, item.getSizeName());
        TextView tvSkuAmount = helper.getView(R.id.tv_sku_amount);
        // Stores the item as the tag so the click listener can check that the view is still bound
        // to this item.
        tvSkuAmount.setTag(item);
        // Math.abs sends large negative amounts here too; for example, 25000 is shown as "￥", then
        // get2Number of 2.5, then "万" (ten thousand), and -12000 is shown with get2Number of -1.2.
        if (Math.abs(item.getAmount()) >= 10000) {
            tvSkuAmount.setText("￥" + Tools.get2Number(item.getAmount() / 10000.00) + "万");
        } else {
            tvSkuAmount.setText(Tools.getPriceDeformat(item.getAmount()));
        }
        helper.setText(R.id.tv_sku_sale, item.getSaleQty() + "");
        helper.setText(R.id.tv_sku_back, item.getBackQty() + "");
        View llSku = helper.getView(R.id.ll_sku);
        // Stripes the list by layout-position parity: even rows are transparent and odd rows grey.
        int position = helper.getLayoutPosition();
        if (position % 2 == 0) {
            llSku.setBackgroundColor(Color.TRANSPARENT);
        } else {
            llSku.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
        tvSkuAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only when the view's tag is this exact item instance, compared by
                // identity.
                if (v.getTag() == item) {
                    mView.showPrice(item.getAmount());
                }

            }
        });
    }
}
