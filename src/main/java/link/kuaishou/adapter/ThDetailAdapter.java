/*
 * Shows the lines of one stock-return document as a grouped, read-only list. Each
 * StockBackShowDetailDTO is a group with a header for the clothing item, and its
 * StockBackDetailDTO list gives one child row per color and size. The grouped base adapter asks
 * for counts and layouts and then calls the bind methods. Header image clicks go back through
 * ICommInterface.getImageClothing.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.p.ICommInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class ThDetailAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The same list object the caller passed in, returned as is by getSelectGoodItemList.
     */
    private List<StockBackShowDetailDTO> mGroups;

    public List<StockBackShowDetailDTO> getSelectGoodItemList(){
        return mGroups;
    }
    /**
     * When true, a struck-through original price is shown in the header wherever it differs from
     * the current price.
     */
    boolean isShowOldPrice;

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    private ICommInterface mView;
    private boolean handFinish;

    public void setHandFinish(boolean handFinish) {
        this.handFinish = handFinish;
    }

    private boolean isShowWd;

    public void setShowWd(boolean showWd) {
        isShowWd = showWd;
    }

    public ThDetailAdapter(Context context, List<StockBackShowDetailDTO> selectGoodItemList, ICommInterface view) {
        super(context);
        mGroups = selectGoodItemList;
        this.mView = view;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return null == mGroups ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose detail list is null has zero children.
        List<StockBackDetailDTO> selectGoodItems = mGroups.get(groupPosition).getStockBackDetailDTOList();
        return null == selectGoodItems ? 0 : selectGoodItems.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and no group has a footer, which is why getFooterLayout can
        // return 0.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.order_select_goods__header_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.th_sku_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final StockBackShowDetailDTO selectGoodItem = mGroups.get(groupPosition);

        ImageView goods_url = holder.get(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getClothingName());
        holder.setText(R.id.tv_goods_xj, Tools.getPriceDeformat(selectGoodItem.getSubAmount()));
        holder.setText(R.id.tv_goods_num, "" + selectGoodItem.getSubQty());

        // The tag is cleared before the image load and set to the group afterwards. The click
        // handler acts only if the tag is still this exact object, so a recycled view never
        // reports a stale clothing id.
        goods_url.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),selectGoodItem.getImageUrl(),goods_url);
        ImageView iv_editor = holder.get(R.id.iv_editor);
        ImageView iv_delete = holder.get(R.id.iv_delete);
        // The edit and delete icons are always hidden, so the header is display-only.
        iv_editor.setVisibility(View.GONE);
        iv_delete.setVisibility(View.GONE);

        goods_url.setTag(selectGoodItem);
        goods_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    mView.getImageClothing(selectGoodItem.getClothingId());
                }
            }
        });
        // This replaces the subtotal set a few lines above with the negated amount. For example, a
        // subAmount of 250 is formatted as -250 after " =".
        holder.setText(R.id.tv_goods_xj, " ="+Tools.getPriceDeformat(selectGoodItem.getSubAmount()*-1));
        TextView tv_goods_num=holder.get(R.id.tv_goods_num);
        // Multi-unit packs show the pack count and pack size. For example, totalPack 3 and packNum
        // 5 gives "(-3包X5) X". Otherwise the quantity is shown as "-subQty X". Either way, this
        // replaces the quantity text set earlier.
        if (selectGoodItem.getPackNum()>1){
            tv_goods_num.setText("(-"+ selectGoodItem.getTotalPack()+"包X"+selectGoodItem.getPackNum()+") X");
        }else {
            tv_goods_num.setText("-"+ selectGoodItem.getSubQty() + " X");
        }
        //原价
        TextView tv_goods_yj = holder.get(R.id.tv_goods_yj);
        // The original price appears only when it is non-null and, compared as doubles, differs
        // from the current price. Even then it stays hidden unless isShowOldPrice is set. Every
        // other case clears the text so a recycled view shows nothing.
        if (selectGoodItem.getOldPrice()!=null){
            if (StringUtil.doubleValueOf(selectGoodItem.getOldPrice())!=Double.valueOf(selectGoodItem.getPrice())){
                String oldPriceStr=Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
                tv_goods_yj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("("+"￥"+oldPriceStr+")",1,1));
                tv_goods_yj.setVisibility(isShowOldPrice?View.VISIBLE:View.GONE);
            }else {
                tv_goods_yj.setText("");
                tv_goods_yj.setVisibility(View.GONE);
            }
        }else {
            tv_goods_yj.setText("");
            tv_goods_yj.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_goods_dj," ￥" + Tools.get2Number(Double.valueOf(selectGoodItem.getPrice())));
        View tv_w_num = holder.get(R.id.tv_w_num);
        tv_w_num.setVisibility(View.GONE);

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // Children are read straight from the group's detail list by position.
        final StockBackDetailDTO item = mGroups.get(groupPosition).getStockBackDetailDTOList().get(childPosition);
        holder.setText(R.id.tv_item_goods_color, item.getColorName()).setText(R.id.tv_item_goods_size, item.getSizeName());
        final TextView tv_item_goods_price = holder.get(R.id.tv_item_goods_price);
        final TextView tv_item_goods_num = holder.get(R.id.tv_item_goods_num);
        final ImageView iv_editor_ok = holder.get(R.id.iv_editor_ok);
        // The edit-confirm icon is hidden and deselected on every bind, so no recycled row keeps
        // an edit state.
        iv_editor_ok.setVisibility(View.GONE);
        iv_editor_ok.setSelected(false);
        // This uses the same pack rule as the header. For example, 3 packs of 5 shows "3×5", and
        // single units show backQty.
        if (item.getPackNum()>1){
            tv_item_goods_num.setText(item.getTotalPack()+"×"+item.getPackNum());
        }else {
            tv_item_goods_num.setText(""+item.getBackQty());
        }
        // The price is turned into a string and parsed back to a Double before formatting.
        tv_item_goods_price.setText(Tools.getPriceDeformat(Double.valueOf("" + item.getPrice())));
        TextView tv_out_num = holder.get(R.id.tv_out_num);
        tv_out_num.setVisibility(View.GONE);

    }

}
