/*
 * Binds each selected goods group of a sale or return order into a header row with name, image,
 * unit price, an optional struck-through old price, quantity and subtotal, and embeds a nested
 * GoodsBackItemAdapter listing that group's SKUs. When isBack is true the unit price is green and
 * subtotals are negated; otherwise it is orange and subtotals are positive. The nested adapter
 * calls back through BackOrderItemInterface to remove the row or to refresh the quantity and
 * subtotal text. Header, image and arrow clicks either go to the IGoodsBackView or flip the open
 * and select flags kept on the SelectGoodItem itself. isShowOldPrice and fromEditorOrder are read
 * only while binding, so visible rows need a notify after they change.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class GoodsBackAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {

    private IGoodsBackInterface.IGoodsBackView mView;
    /**
     * When false, the old price stays hidden even where it differs from the current price; the
     * text is still set.
     */
    boolean isShowOldPrice = true;
    boolean isBack;
    boolean fromEditorOrder;

    public GoodsBackAdapter(List<SelectGoodItem> data, IGoodsBackInterface.IGoodsBackView mView, boolean isBack) {
        super(R.layout.sale_order_item_header, data);
        this.mView = mView;
        this.isBack = isBack;
    }

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectGoodItem selectGoodItem) {
        final TextView tvGoodsXj = holder.getView(R.id.tv_goods_xj);
        final TextView tvGoodsDj = holder.getView(R.id.tv_goods_dj);
        // Colour marks return rows (green) apart from sale rows (orange), matching the sign used
        // for subtotals below.
        if(isBack){
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.green));
        }else{
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        final ImageView ivArrow = holder.getView(R.id.tv_arrow);
        final ImageView ivGoodsUrl = holder.getView(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        // The tag is cleared while the image loads and set back to the item near the end of
        // binding; each click handler acts only when the tag is the very object it was created
        // for.
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsUrl);
        final View flClick = holder.getView(R.id.fl_click);
        final ImageView ivDelete = holder.getView(R.id.iv_delete);

        final TextView tvGoodsYj = holder.getView(R.id.tv_goods_yj);

        RecyclerView rvItem = holder.getView(R.id.rv_item_goods);
        // A fresh layout manager and item adapter are built on every bind, so nothing from a
        // recycled row's previous group is reused.
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        final GoodsBackItemAdapter itemAdapter = new GoodsBackItemAdapter(selectGoodItem.getSkuList(),
                selectGoodItem,
                mView, new GoodsBackItemAdapter.BackOrderItemInterface() {
            @Override
            public void deleteItem() {
                // Removes by the holder's current layout position rather than the captured item,
                // so the row goes even if earlier rows were removed since binding.
                GoodsBackAdapter.this.remove(holder.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // A group whose quantity reaches zero is dropped from this list and the view is
                // told to drop it by id too.
                if (selectGoodItem.getNum() == 0) {
                    GoodsBackAdapter.this.remove(holder.getLayoutPosition());
                    mView.deleteGroup(selectGoodItem.getId());
                } else {
                    //修改件数倍数的数据
                    if (selectGoodItem.getSelectPackNum() > 1) {
                        // Same formula as the bind-time text further down, repeated so the header
                        // updates without rebinding. With num 3, selectPackNum 6 and allPrice 50,
                        // it shows "18 X " and " = ￥300", or -300 when isBack.
                        holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() * selectGoodItem.getSelectPackNum() + " X ");
                        if(isBack){
                            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format( StringUtil.doubleValueOf( selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum() * -1)));
                        }else{
                            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf( selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum()) ));
                        }
                    } else {
                        holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
                        if(isBack){
                            tvGoodsXj.setText(" = ￥" +
                                    Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf( selectGoodItem.getAllPrice() * -1)));
                        }else{
                            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf( selectGoodItem.getAllPrice())));
                        }
                    }
                }

            }
        },isBack);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvItem.setAdapter(itemAdapter);
        // The old price shows only when it is non-empty and differs from the group's orgPrice, or,
        // when orgPrice is null, from at least one SKU's effective price.
        if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())){
            double orgPrice = StringUtil.doubleValueOf( selectGoodItem.getOldPrice());
            final String oldPrice = Tools.getPointStr(StringUtil.doubleValueOf( selectGoodItem.getOldPrice()));
            if(selectGoodItem.getOrgPrice() != null){//最外层的价格非空
                // Exact double comparison after unboxing: oldPrice "99.00" parses to 99.0, so an
                // orgPrice of 99.0 hides it.
                if(orgPrice != selectGoodItem.getOrgPrice()){// 最外层的原价和老价格不相等,老价格显示
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥"+oldPrice+")",1,1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                }else{
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility( View.GONE);
                }
             }else{// 最外层的原价是空的
                if(checkOtherPrice(selectGoodItem)){// 有规格价格和老价格不相等,老价格显示
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥"+oldPrice+")",1,1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                }else{
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE );
                }
            }
        }else{
            tvGoodsYj.setText("");
            tvGoodsYj.setVisibility( View.GONE);
        }
        // Unit price comes from the first SKU, preferring its non-empty other_price string over
        // its numeric price; only null is checked, so the list must hold at least one SKU.
        if (selectGoodItem.getSkuList() != null) {
            String next = selectGoodItem.getSkuList().get(0).getOther_price();
            if (StringUtil.isNotEmpty(next)) {
                tvGoodsDj.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(next)));
            } else {
                tvGoodsDj.setText("￥" + Tools.getNumber(selectGoodItem.getSkuList().get(0).getPrice()));
            }
        }
        // Quantity counts packs times pack size when more than one pack is selected; allPrice is
        // scaled the same way.
        if (selectGoodItem.getSelectPackNum() > 1) {
            holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() * selectGoodItem.getSelectPackNum() + " X ");
            if(isBack){
                tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format( StringUtil.doubleValueOf( selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum() * -1)));
            }else{
                tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format( StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum())));
            }
        } else {
            holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
            if(isBack){
                tvGoodsXj.setText(" = ￥" +
                        Constant.DEFAULT_DECIMAL_FORMAT.format( StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * -1)));
            }else{
                tvGoodsXj.setText(" = ￥" +  Constant.DEFAULT_DECIMAL_FORMAT.format( StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
            }
        }
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == selectGoodItem) {
                            mView.showStyleGoods(selectGoodItem.getId());
                        }
                    }
                });
        ivDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the group's select flag and refreshes only the nested SKU list;
                        // nothing is removed here.
                        selectGoodItem.setSelect(!selectGoodItem.isSelect());
                        itemAdapter.notifyDataSetChanged();
                    }
                });
        ivGoodsUrl.setTag(selectGoodItem);
        ivGoodsUrl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == selectGoodItem) {
                            mView.getImageListData(selectGoodItem.getId());
                        }
                    }
                });
        ivArrow.setTag(selectGoodItem);
        //展开收缩效果
        if (selectGoodItem.isOpen()) {
            rvItem.setVisibility(View.VISIBLE);
        } else {
            rvItem.setVisibility(View.GONE);
        }
        ivArrow.setSelected(selectGoodItem.isOpen());
        ivArrow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == selectGoodItem) {
                            selectGoodItem.setOpen(!selectGoodItem.isOpen());
                            ivArrow.setSelected(selectGoodItem.isOpen());
                            if (selectGoodItem.isOpen()) {
                                rvItem.setVisibility(View.VISIBLE);
                            } else {
                                rvItem.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true at the first SKU whose effective price (other_price when non-empty, else price)
     * differs from the old price; false when every SKU matches or the list is empty. With old
     * price 99 and SKUs (other_price "", price 99) and (other_price "89"), the second one returns
     * true.
     */
    private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {
        List<Sku> dts = selectGoodItem.getSkuList();
        double oldPrice = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
        for(Sku sku : dts){
            if(StringUtil.isNotEmpty( sku.getOther_price() )){
               if( StringUtil.doubleValueOf(sku.getOther_price()) != oldPrice){
                   return true;
               }
            }else{
               if(sku.getPrice() != oldPrice){
                   return true;
               }
            }
        }
        return false;
    }


}
