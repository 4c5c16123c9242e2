/*
 * Lists shops in a cart for paid renewal, each row showing name, expiry date with remaining days,
 * one shared unit price and a quantity with minus and plus buttons. The quantity lives on the item
 * as inputNum. Each button changes it, updates the label and calls updateShop on the view so it
 * can recompute totals.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CustomerItemShopDTO;
import link.kuaishou.p.mine.shopcar.IShopCarInterface;
import link.kuaishou.util.Tools;

public class ShopCarAdapter extends BaseQuickAdapter<CustomerItemShopDTO, BaseViewHolder> {

    IShopCarInterface.IAddPayView mView;
    /**
     * One unit price passed in at construction and shown alike on every row.
     */
    double price;

    public ShopCarAdapter(List<CustomerItemShopDTO> mList, double price, IShopCarInterface.IAddPayView view) {
        super(R.layout.shop_car_item, mList);
        this.price = price;
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerItemShopDTO item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setText(R.id.tv_shop_time, item.getExpireDate() + "到期，剩" + item.getSurplusDay() + "天");
        helper.setText(R.id.tv_shop_price, "¥" + price);
        final ImageView ivCut = helper.getView(R.id.iv_cut);
        final ImageView ivAdd = helper.getView(R.id.iv_add);
        final TextView tv_shop_num = helper.getView(R.id.tv_shop_num);
        tv_shop_num.setText(item.getInputNum() + "");
        tv_shop_num.setTag(item);
        ivCut.setTag(item);
        ivAdd.setTag(item);
        ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Rapid repeat taps, as judged by Tools.isFastDoubleClick, are dropped before
                    // the count changes.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    synchronized (this) {
                        // The count stops at 0: at 0 a tap leaves it unchanged and skips the view
                        // callback.
                        if (item.getInputNum() > 0) {
                            item.setInputNum(item.getInputNum() - 1);
                            tv_shop_num.setText(item.getInputNum() + "");
                            mView.updateShop();
                        }
                    }
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    synchronized (this) {
                        // Adding has no upper bound; from 2 a tap gives 3 and the view is told.
                        item.setInputNum(item.getInputNum() + 1);
                        tv_shop_num.setText(item.getInputNum() + "");
                        mView.updateShop();
                    }
                }
            }
        });
    }
}
