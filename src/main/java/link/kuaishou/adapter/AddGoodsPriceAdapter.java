/*
 * Lists one row per shop price entry. Each row shows the shop's default price through a formatted
 * string resource, then a line of per-customer-category prices. The more flag caps the visible
 * rows at three until the screen turns it on, so the list can expand without changing its data.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.libcore.util.StringUtil;

public class AddGoodsPriceAdapter extends BaseQuickAdapter<MasterShopCategroyDTO, BaseViewHolder> {
    /**
     * False by default, so the list starts collapsed. After calling setMore, the caller must
     * refresh the adapter for the new row count to show.
     */
    private boolean more;

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public AddGoodsPriceAdapter(int layoutResId, List<MasterShopCategroyDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MasterShopCategroyDTO item) {
        holder.setText(R.id.tv_default_price,mContext.getResources().getString(R.string.goods_default_price,item.getShopName(),Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getPrice()))));
        //填写不同客户分类的价格
        List<MasterCategroyDTO> list =item.getCategroyList();
        // Prices are strings parsed by StringUtil.doubleValueOf, and categories with an empty
        // price are skipped. For example, A priced 10 and B with no price produce only A, the
        // formatted 10 and "元  ".
        StringBuilder sb=new StringBuilder();
        for (MasterCategroyDTO dto:list){
            if (StringUtil.isNotEmpty(dto.getPrice())){
                sb.append(dto.getCsrCustomerCategoryName()).append(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getPrice()))).append("元  ");
            }
        }
        holder.setText(R.id.tv_item_price,sb.toString());
    }

    @Override
    public int getItemCount() {
        // With more false and five items this returns 3. With two items, or with null data, it
        // falls through to the normal count.
        if (!more){
            if (getData()!=null&&getData().size()>3){
                return 3;
            }
        }
        return super.getItemCount();
    }
}
