/*
 * Binds one row per shop payment account: the account name, and its balance formatted with the
 * shared default decimal format and colored by its sign. The three colors are resolved once from
 * the application context when the adapter is created, so each bind only has to pick one of them.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.p.mine.pay.IModifyShopPayStatusInterface;
import link.kuaishou.p.mine.pay.IPayManageInterface;
import link.libcore.AppHolder;

public class ShopPayAdapter extends BaseQuickAdapter<ShopPayDTO, BaseViewHolder> {

    private IPayManageInterface.IPayManageView mView;
    private IModifyShopPayStatusInterface.IModifyShopPayStatusPresenter mModifyShopPayStatusPresenter;
    //橙色
    int orange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
    //红色
    int red = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    //黑色
    int black = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

    public ShopPayAdapter(List<ShopPayDTO> data, IPayManageInterface.IPayManageView view, IModifyShopPayStatusInterface.IModifyShopPayStatusPresenter modifyShopPayStatusPresenter) {
        super(R.layout.mine_shop_pay_item, data);
        this.mView = view;
        this.mModifyShopPayStatusPresenter = modifyShopPayStatusPresenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopPayDTO jo) {
        helper.setText(R.id.pay_name, jo.getPayName());
        TextView tvPrice = helper.getView(R.id.tv_pay_price);
        helper.setText(R.id.tv_pay_price, Constant.DEFAULT_DECIMAL_FORMAT.format(jo.getPayBalances()));
        // The sign of the balance picks the color: 12.5 shows orange, -3 shows red, and exactly 0
        // falls through to black. Every branch sets a color, so a recycled row never keeps the
        // color of the account it showed before.
        if(jo.getPayBalances() > 0) {
            tvPrice.setTextColor(orange);
        } else if(jo.getPayBalances() < 0) {
            tvPrice.setTextColor(red);
        } else {
            tvPrice.setTextColor(black);
        }
    }
}
