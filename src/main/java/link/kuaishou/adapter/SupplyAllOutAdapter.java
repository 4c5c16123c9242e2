/*
 * Shows outbound goods grouped by clothing item, reusing the inbound layouts with relabelled
 * header text. Each header shows the image, number and name, plus either a quantity subtotal or,
 * when showPrice is set, quantity, unit price and subtotal amount. Each child row shows colour,
 * size, outbound quantity, an optional price and a nested list of mix entries. setShowPrice does
 * not redraw anything, so set it before the rows are bound. The flag also goes to each nested
 * MixAdapter.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.p.ICommInterface;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

/**
 * 出库商品分组展示
 */
public class SupplyAllOutAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Chooses between quantity-only and priced display in both headers and child rows. It is false
     * by default.
     */
    boolean showPrice;

    private List<StockOutShowDetailDTO> mGroups;
    private ICommInterface mView;

    public List<StockOutShowDetailDTO> getSelectGoodItemList() {
        return mGroups;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public SupplyAllOutAdapter(Context context, List<StockOutShowDetailDTO> groups, ICommInterface mViewO) {
        super(context);
        mGroups = groups;
        mView=mViewO;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<StockOutDetailDTO> childList =  mGroups.get(groupPosition).getStockOutDetailDTOList();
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
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.supply_all_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // The shared header layout is relabelled here because SupplyAllAdapter also uses it for
        // inbound lists.
        holder.setText(R.id.tv_k_num,"小计:");
        holder.setText(R.id.tv_title_num,"出库数量");

        final StockOutShowDetailDTO selectGoodItem = mGroups.get(groupPosition);

        // Priced mode shows the price title and the price subtotal line and hides the quantity
        // subtotal. For example, an xjNum of 3 gives "3 X" before the formatted unit price and
        // subtotal.
        if(showPrice){
            holder.setVisible(R.id.tv_title_price,true);
            holder.setVisible(R.id.ll_sub_qty,false);
            holder.setVisible(R.id.ll_sub_price,true);
            holder.setText(R.id.tv_goods_num,selectGoodItem.getXjNum()+" X");
            holder.setText(R.id.tv_goods_dj," ￥"+Tools.get2Number(selectGoodItem.getPrice()));
            holder.setText(R.id.tv_goods_xj," ="+Tools.getPriceDeformat(selectGoodItem.getSubAmount()));
        }else{
            holder.setVisible(R.id.tv_title_price,false);
            holder.setVisible(R.id.ll_sub_qty,true);
            holder.setVisible(R.id.ll_sub_price,false);
        }

        ImageView orderSelectGoodsUrl= holder.get(R.id.order_select_goods_url);
        // As in the inbound adapter, the tag is cleared before loading and set to this group
        // afterwards. The click only calls mView.getImageClothing while the tag still matches the
        // captured group.
        orderSelectGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getImageUrl(), orderSelectGoodsUrl);
        holder.setText(R.id.order_select_goods_group_name,selectGoodItem.getClothingNo()+"  "+selectGoodItem.getClothingName());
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
        StockOutDetailDTO child = mGroups.get(groupPosition).getStockOutDetailDTOList().get(childPosition);

        holder.setText(R.id.tv_item_colorname,child.getColorName());
        holder.setText(R.id.tv_item_sizename,child.getSizeName());
        holder.setText(R.id.tv_item_num,""+child.getOutQty());

        // child.getPrice() must not be null. Its double value feeds both the nested list and the
        // price column.
        double pr=child.getPrice().doubleValue();

        RecyclerView rv_can=holder.get(R.id.rv_can);
        // A new LinearLayoutManager and MixAdapter are created on each bind, so the nested list
        // always shows this child's mix entries. With no entries, the nested list is hidden.
        if(child.getStockShowMixDTOList()!=null&&child.getStockShowMixDTOList().size()>0){
            rv_can.setVisibility(View.VISIBLE);
            rv_can.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            MixAdapter mixAdapter=new MixAdapter(child.getStockShowMixDTOList(),showPrice,pr);

            rv_can.setAdapter(mixAdapter);
        }else{
            rv_can.setVisibility(View.GONE);
        }

        holder.setVisible(R.id.tv_item_price,showPrice);
        // Price text is set only in priced mode. Otherwise the view is hidden and keeps whatever
        // text it had.
        if(showPrice){
            holder.setText(R.id.tv_item_price, Tools.getPriceDeformat(pr));
        }
    }
}
