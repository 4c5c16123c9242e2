/*
 * Shows one category per row of a shop's nested category list, and binds the category's customer
 * category name as its only text. It keeps no state and takes its list straight from the parent
 * shop row.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;

/**
 * 类目列表
 */
public class ShopPriceBatchItemAdapter extends BaseQuickAdapter<MasterCategroyDTO, BaseViewHolder> {
    public ShopPriceBatchItemAdapter(List<MasterCategroyDTO> data) {
        super(R.layout.shop_grade_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterCategroyDTO item) {
        helper.setText(R.id.tv_grade_item_name,item.getCsrCustomerCategoryName());
    }
}
