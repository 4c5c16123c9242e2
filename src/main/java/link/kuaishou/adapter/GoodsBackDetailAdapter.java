/*
 * Shows returned-stock groups through the grouped recycler adapter: each group becomes a header
 * row with clothing number and name, image, subtotal quantity and amount, followed by one child
 * row per colour and size line with price, returned quantity and line total. No group has a
 * footer. The list passed in is kept as the backing data and handed out by getSelectGoodItemList,
 * so edits to it appear after a refresh.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class GoodsBackDetailAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<StockBackShowDetailDTO> getSelectGoodItemList() {
        return mGroups;
    }
    private List<StockBackShowDetailDTO> mGroups;


    public GoodsBackDetailAdapter(Context ctx, List<StockBackShowDetailDTO> selectGoodItemList) {
        super(ctx);
        this.mGroups = selectGoodItemList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the child and bind methods are not reached for it.
        return  mGroups == null ? 0:mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group with a null detail list shows its header with no child rows.
        List<StockBackDetailDTO> clothingSizeColors = mGroups.get(groupPosition).getStockBackDetailDTOList();
        return  clothingSizeColors == null ? 0:clothingSizeColors.size() ;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.goods_detail_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // hasFooter is false for every group, so no footer layout is supplied.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.goods_detail_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final StockBackShowDetailDTO selectGoodItem = mGroups.get(groupPosition);
        final ImageView ivGoodsUrl = holder.get(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name,selectGoodItem.getClothingNo() + "  " + selectGoodItem.getClothingName());
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getImageUrl(), ivGoodsUrl);
        // Quantity and amount come as subtotals from the group object; they are not summed from
        // the child rows here.
        holder.setText(R.id.tv_goods_num,"小计："+selectGoodItem.getSubQty());
        holder.setText(R.id.tv_goods_xj,"  ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getSubAmount() )));

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final StockBackDetailDTO child = mGroups.get(groupPosition).getStockBackDetailDTOList().get(childPosition);
        // The price is shown as-is, while the line total turns it into a string, parses it back to
        // a double and multiplies by backQty: price 45.5 and quantity 2 give 91.0 before
        // formatting.
        holder.setText(R.id.tv_item_goods_color, child.getColorName())
                .setText(R.id.tv_item_goods_size,child.getSizeName())
                .setText(R.id.tv_item_goods_price,"￥"+child.getPrice())
                .setText(R.id.tv_item_goods_num,""+child.getBackQty())
                .setText(R.id.tv_item_goods_ze,"￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Double.valueOf(child.getPrice()+"") * child.getBackQty()  )));

    }

    /**
     * Left empty because no group has a footer.
     */
    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }


}
