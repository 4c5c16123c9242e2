/*
 * Shows inbound goods grouped by clothing item, with one header per group and no footer. Each
 * header shows the image, item number, name and subtotal, followed by one row per colour and size
 * with its inbound quantity. The group list passed to the constructor is kept and returned as is
 * by getSelectGoodItemList, so changes made to it show once the list is refreshed. Tapping a
 * header image calls mView.getImageClothing with that group's clothing id.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockInDetailDTO;
import link.kuaishou.m.saleorder.StockInShowDetailDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

/**
 * 入库商品分组展示
 */
public class SupplyAllAdapter extends GroupedRecyclerViewAdapter {
    private List<StockInShowDetailDTO> mGroups;
    private ICommInterface mView;

    public List<StockInShowDetailDTO> getSelectGoodItemList() {
        return mGroups;
    }

    public SupplyAllAdapter(Context context, List<StockInShowDetailDTO> groups,ICommInterface mViewO) {
        super(context);
        mGroups = groups;
        mView=mViewO;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<StockInDetailDTO> childList =  mGroups.get(groupPosition).getStockInDetailDTOList();
        // A group whose child list is null counts as having no rows.
        return childList == null ? 0 : childList.size();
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
        return R.layout.supply_all_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No footer layout is given, because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.supply_all_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final StockInShowDetailDTO selectGoodItem = mGroups.get(groupPosition);

        ImageView orderSelectGoodsUrl= holder.get(R.id.order_select_goods_url);
        // The tag is cleared before loading and set to this group afterwards. The click handler
        // only acts when the tag still matches the group captured here, so a recycled header does
        // not report an earlier group.
        orderSelectGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getImageUrl(), orderSelectGoodsUrl);
        holder.setText(R.id.order_select_goods_group_name,selectGoodItem.getClothingNo()+"  "+selectGoodItem.getClothingName());

        // The header quantity is the group subtotal from getXjNum.
        holder.setText(R.id.tv_item_input_num,selectGoodItem.getXjNum()+"");

        orderSelectGoodsUrl.setTag(selectGoodItem);
        orderSelectGoodsUrl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(v.getTag() == selectGoodItem){
                    mView.getImageClothing(selectGoodItem.getClothingId());
                }
            }});
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Positions come from the grouped adapter and are taken to lie within the group list and
        // its child list.
        StockInDetailDTO child = mGroups.get(groupPosition).getStockInDetailDTOList().get(childPosition);

        holder.setText(R.id.tv_item_colorname,child.getColorName());
        holder.setText(R.id.tv_item_sizename,child.getSizeName());
        holder.setText(R.id.tv_item_num,""+child.getInQty());
    }
}
