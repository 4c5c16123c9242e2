/*
 * Binds HomeSaleItemData rows of name, quantity and amount. Any of them can be masked as "***" by
 * flags the caller sets. The list shows at most three rows unless more is set.
 */
package link.kuaishou.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.home.HomeSaleItemData;
import link.libcore.util.StringUtil;

public class HomeSaleAdapter extends BaseQuickAdapter<HomeSaleItemData, BaseViewHolder> {

    private Typeface mType;
    private boolean canSale = true;
    private boolean canSalePrice = true;
    /**
     * The master flag: while it is false, all three fields are masked, whatever canSale and
     * canSalePrice say.
     */
    private boolean isOpenData = true;
    private boolean more;

    public HomeSaleAdapter(int layoutResId, List<HomeSaleItemData> data) {
        super(layoutResId, data);
    }

    public void setOpenData(boolean isOpenData) {
        this.isOpenData = isOpenData;
    }

    public void setCanSale(boolean canSale) {
        this.canSale = canSale;
    }

    public void setCanSalePrice(boolean canSalePrice) {
        this.canSalePrice = canSalePrice;
    }

    public boolean isMore() {
        return more;
    }

    /**
     * Only stores the flag; the list shows the new row count after the caller refreshes the
     * adapter.
     */
    public void setMore(boolean more) {
        this.more = more;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSaleItemData item) {
        TextView tvSaler = helper.getView(R.id.tv_saler);
        if (isOpenData) {
            tvSaler.setText(item.getItemName());
        } else {
            tvSaler.setText("***");
        }

        // canSale masks only the quantity, and canSalePrice only the amount below; with isOpenData
        // true and canSale false, the name and amount show but the quantity reads "***".
        if (canSale && isOpenData) {

            helper.setText(R.id.tv_sale_num,item.getSaleQty());
        } else {

            helper.setText(R.id.tv_sale_num,"***");
        }

        if (canSalePrice && isOpenData) {
            // The amount string goes through StringUtil.doubleValueOf and is then formatted with
            // Constant.DEFAULT_DECIMAL_FORMAT.
            helper.setText(R.id.tv_sale_price,Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSaleAmount())));
        } else {
            helper.setText(R.id.tv_sale_price,"***");
        }
    }

    @Override
    public int getItemCount() {
        // With five items and more false, this returns 3, so only the first three rows are laid
        // out; otherwise the count comes from the base adapter.
        if (!more && getData().size() > 3) {
            return 3;
        }
        return super.getItemCount();
    }
}
