/*
 * Shows a sale order's clothing as groups: each SaleOrderShowDetailClothingDTO gets a header, and
 * each entry of its detail list gets a child row for one color and size, with no footers. The
 * header reads as a quantity × unit price = subtotal line, optionally with the old price struck
 * through, plus totals of unconverted and over-converted quantity. Child rows show their quantity,
 * price and own conversion state. isShowWd, handFinish and isShowOldPrice are read only while
 * binding. Editing and deleting are hidden, leaving a tap on the group image, which asks the
 * ICommInterface for that clothing's images.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.p.ICommInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class PreOrderDetailAdapter extends GroupedRecyclerViewAdapter {

    private List<SaleOrderShowDetailClothingDTO> mGroups;
    private ICommInterface mView;

    private boolean isShowWd;
    private boolean handFinish;
    boolean isShowOldPrice;
    /**
     * Returns the same list that was given to the constructor, not a copy.
     */
    public List<SaleOrderShowDetailClothingDTO> getSelectGoodItemList() {
        return mGroups;
    }
    public PreOrderDetailAdapter(Context context, List<SaleOrderShowDetailClothingDTO> groups, ICommInterface mView) {
        super(context);
        this.mGroups = groups;
        this.mView = mView;
    }

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null detail list gives a group with its header only.
        List<SaleOrderDetailClothingDTO> group = mGroups.get(groupPosition).getDetailClothingDTOList();
        return group == null ? 0 : group.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group has a header and no group has a footer, which is why getFooterLayout returns
        // 0 and onBindFooterViewHolder is empty.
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
        return R.layout.order_select_goods_sku_item2;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final SaleOrderShowDetailClothingDTO selectGoodItem = mGroups.get(groupPosition);
        ImageView ivGroupInfo = holder.get(R.id.order_select_goods_url);

        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo()+ "  "  +selectGoodItem.getClothingName());
        holder.setText(R.id.tv_goods_xj, " ="+Tools.getPriceDeformat(selectGoodItem.getSubAmount()));

        String num = "";
        TextView tvGoodNum = holder.get(R.id.tv_goods_num);
        // Packed items show packs times pack size, otherwise the plain quantity, with a leading
        // minus when isTui is true. For example, 2 packs of 6 with isTui gives "(-2包X6) X", and 12
        // single pieces gives "12 X". The trailing X joins this to the unit price and the " ="
        // subtotal.
        if(selectGoodItem.getPackNum() > 1){
            if(selectGoodItem.isTui()){
                num = "(-"+selectGoodItem.getTotalPack()+"包X"+selectGoodItem.getPackNum()+") X";
            }else{
                num = "("+selectGoodItem.getTotalPack()+"包X"+selectGoodItem.getPackNum()+") X";
            }
        }else{
            if(selectGoodItem.isTui()){
                num = "-"+selectGoodItem.getSubQty() + " X";
            }else{
                num = selectGoodItem.getSubQty() + " X";
            }

        }
        tvGoodNum.setText(num);
        TextView tvGoodYJ = holder.get(R.id.tv_goods_yj);

        // The struck-through old price appears only when one is set, differs from the price, and
        // isShowOldPrice is on. For example, an old price of 100 with a price of 80 shows it,
        // while equal values or a null old price hide and clear it.
        if(selectGoodItem.getOldPrice() != null){
            double oldPrice = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
            String oldPriceStr = Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
            // The price is a string parsed with Double.valueOf, which throws on null or
            // non-numeric text.
            double price = Double.valueOf(selectGoodItem.getPrice());
            if(oldPrice != price){
                tvGoodYJ.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥"+oldPriceStr+")", 1,1));
                tvGoodYJ.setVisibility(isShowOldPrice?View.VISIBLE:View.GONE);
            }else{
                tvGoodYJ.setText("");
                tvGoodYJ.setVisibility(View.GONE);
            }
        }else{
            tvGoodYJ.setText("");
            tvGoodYJ.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_goods_dj, " ￥" + Tools.get2Number(Double.valueOf(selectGoodItem.getPrice())));

        // The tag is cleared before the image load and set to the group only after it, and the
        // click listener acts only while the tag is still that group.
        ivGroupInfo.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getImageUrl(), ivGroupInfo);
        ImageView ivEdt = holder.get(R.id.iv_editor);
        final ImageView ivDelete = holder.get(R.id.iv_delete);
        // Edit and delete icons are hidden on every header, keeping the detail read-only.
        ivEdt.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        ivGroupInfo.setTag(selectGoodItem);
        ivGroupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == selectGoodItem) {
                    mView.getImageClothing(selectGoodItem.getClothingId());
                }
            }
        });

//未转 和 超转
        TextView tvWnum = holder.get(R.id.tv_w_num);
        // Positive owe quantities add to the unconverted total; all others, including zero, add to
        // the over-converted total, which is then negated. For example, owe values 3, -2, 0 and 5
        // give notOver 8 and isOver 2.
        int isOver = 0;//超转
        int notOver = 0;//未转
        for(SaleOrderDetailClothingDTO clothingDTOS: selectGoodItem.getDetailClothingDTOList()){//未转 和 超转
            if(clothingDTOS.getOweQty() > 0){
                notOver += clothingDTOS.getOweQty();
            }else {
                isOver += clothingDTOS.getOweQty();
            }
        }
        isOver = isOver * -1;
        // With isShowWd on, both non-zero totals are shown, and handFinish labels the unconverted
        // one 作废 instead of 未转. Without it, only a non-zero over-converted total is shown, such as
        // "共超转 2".
        if(isShowWd){
            if(notOver != 0 && isOver != 0){
                if(handFinish){
                    tvWnum.setText("共作废 "  + notOver + ",共超转 " + isOver);
                }else{
                    tvWnum.setText("共未转 "  + notOver + ",共超转 " + isOver);
                }

                tvWnum.setVisibility(View.VISIBLE);
            }else if(notOver != 0 && isOver == 0){
                if(handFinish){
                    tvWnum.setText("共作废 "  + notOver);
                }else{
                    tvWnum.setText("共未转 "  + notOver);
                }
                tvWnum.setVisibility(View.VISIBLE);
            }else if(notOver == 0 && isOver != 0){
                tvWnum.setText("共超转 "  + isOver);
                tvWnum.setVisibility(View.VISIBLE);
            }else if(notOver == 0 && isOver == 0){
                tvWnum.setVisibility(View.GONE);
            }
        }else{
            if(isOver != 0){
                tvWnum.setText("共超转 "  + isOver);
                tvWnum.setVisibility(View.VISIBLE);
            }else{
                tvWnum.setText("");
                tvWnum.setVisibility(View.GONE);
            }
        }

        // The iv_bu mark is visible only when replenishStatus equals 1.
        holder.setVisible(R.id.iv_bu, selectGoodItem.getReplenishStatus() == 1);

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    /**
     * Read only during binding, so rows already on screen change only after the adapter is
     * notified of a data change.
     */
    public void setShowWd(boolean showWd) {
        isShowWd = showWd;
    }

    /**
     * Switches the unconverted wording to 作废 in both header totals and child rows; like isShowWd,
     * it takes effect only at the next binding.
     */
    public void setHandFinish(boolean handFinish) {
        this.handFinish = handFinish;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        SaleOrderDetailClothingDTO child = mGroups.get(groupPosition).getDetailClothingDTOList().get(childPosition);
        holder.setText(R.id.tv_item_goods_color, child.getColorName()).setText(R.id.tv_item_goods_size, child.getSizeName());
        TextView tvPrice = holder.get(R.id.tv_item_goods_price);
        TextView tvQty = holder.get(R.id.tv_item_goods_num);
        ImageView ivEditor = holder.get(R.id.iv_editor_ok);
        ivEditor.setVisibility(View.GONE);
        ivEditor.setSelected(false);

        // Packed lines show packs × pack size, such as "2×6"; otherwise they show the plain
        // quantity.
        if(child.getPackNum() > 1){
           tvQty.setText(child.getTotalPack()+"×"+child.getPackNum());
        }else{
            tvQty.setText(child.getQty()+"");
        }
        tvPrice.setText(Tools.getPriceDeformat(Double.valueOf(child.getPrice()+"")));

        TextView tvOutNum = holder.get(R.id.tv_out_num);
        // A positive owe quantity shows only with isShowWd on, as 作废 under handFinish or 未转
        // otherwise. A negative one always shows as over-converted with the sign flipped, so -2
        // gives "超转 2". Zero, or a positive value without isShowWd, hides and clears the label.
        if(child.getOweQty() > 0 && isShowWd){
            if(handFinish){
                tvOutNum.setText("作废 "  + child.getOweQty());
            }else{
                tvOutNum.setText("未转 "  + child.getOweQty());
            }

            tvOutNum.setVisibility(View.VISIBLE);
        }else {
            if(child.getOweQty() < 0){
                tvOutNum.setVisibility(View.VISIBLE);
                tvOutNum.setText("超转 "  + child.getOweQty()* -1);
            }else{
                tvOutNum.setText("");
                tvOutNum.setVisibility(View.GONE);
            }
        }

    }



}
