/*
 * Renders one header row per goods group of a procurement order, each with a nested SKU list
 * handled by ProcurementOrderItemAdapter over the group's own skuList. The header shows the first
 * SKU's unit price, the group count and a subtotal that is negated when isBack marks a return,
 * plus a struck-through old price when it differs from the current price. The nested adapter calls
 * back to remove the header or redraw the count and subtotal, while header clicks go to the
 * IProcurementOrderView. Expand state and the select flag live on the SelectGoodItem, so they
 * survive rebinding.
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
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ProcurementOrderAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {

    /**
     * isBack switches colours and the subtotal sign for returns; fromEditorOrder must be set
     * through its setter before binding, because each bind hands it to the new nested adapter.
     */
    public ProcurementOrderAdapter(List<SelectGoodItem> data, IProcurementOrderInterface.IProcurementOrderView mView,
                                   boolean isBack) {
        super(R.layout.sale_order_item_header, data);
        this.mView = mView;
        this.isBack = isBack;
    }

    private IProcurementOrderInterface.IProcurementOrderView mView;

    boolean isBack;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final SelectGoodItem selectGoodItem) {
        final TextView tvGoodsXj = helper.getView(R.id.tv_goods_xj);
        final TextView tvGoodsDj = helper.getView(R.id.tv_goods_dj);
        // The unit price is green for a return and orange otherwise.
        if (isBack) {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        final ImageView tvArrow = helper.getView(R.id.tv_arrow);
        ImageView ivGoodsUrl = helper.getView(R.id.order_select_goods_url);
        helper.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        // The image view's tag is cleared for the image load and set to the group only afterwards,
        // when its click listener is attached.
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsUrl);


        View flClick = helper.getView(R.id.fl_click);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        final TextView tvGoodsYj = helper.getView(R.id.tv_goods_yj);
        RecyclerView rvItemGoods = helper.getView(R.id.rv_item_goods);

        // A new layout manager and nested adapter are created on each bind; the adapter gets the
        // group itself, so its edits change the same num and allPrice this header reads.
        rvItemGoods.setLayoutManager(new LinearLayoutManager(mContext));
        ProcurementOrderItemAdapter itemAdapter = new ProcurementOrderItemAdapter(selectGoodItem.getSkuList(),
                selectGoodItem, mView, new NewOrderItemAdapter.NewOrderItemInterface() {
            @Override
            public void deleteItem() {
                // Called when the group's last SKU is deleted; removes this header by its current
                // position.
                remove(helper.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // A group whose count has reached 0 is removed here and reported through
                // deleteGroup; otherwise only the count and subtotal text are redrawn.
                if (selectGoodItem.getNum() == 0) {
                    remove(helper.getLayoutPosition());
                    mView.deleteGroup(selectGoodItem.getId());
                } else {
                    helper.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
                    if (isBack) {
                        // For a return the subtotal is negated before formatting, so an allPrice
                        // of 30 is shown as its negative.
                        tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * -1)));
                    }else {
                        tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
                    }

                }
            }
        });

        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvItemGoods.setAdapter(itemAdapter);
        // With getOrgPrice present, the struck-through old price shows when it differs from that
        // price; without it, the old price shows when checkOtherPrice finds a SKU priced
        // differently. Example: oldPrice "10" with orgPrice 12 shows "(￥10)" struck through, and
        // equal values hide it.
        if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())){
            double oldPrice = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
            String oldPriceStr  = Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
            if(selectGoodItem.getOrgPrice() != null){
                // The parsed old price and the unboxed org price are compared exactly, so any
                // difference shows the old price.
                if(oldPrice != selectGoodItem.getOrgPrice()){
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥"+oldPriceStr + ")", 1,1));
                    tvGoodsYj.setVisibility(View.VISIBLE);
                }else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            }else{
                // 如果设置了其他价，并且和旧单价不一致，就显示旧单价
                if(checkOtherPrice(selectGoodItem)){
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥"+oldPriceStr + ")", 1,1));
                    tvGoodsYj.setVisibility(View.VISIBLE);
                }else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            }

        }else {
            // With no old price the label is hidden and any text left by a recycled row is
            // cleared.
            tvGoodsYj.setText("");
            tvGoodsYj.setVisibility(View.GONE);
        }
        // The header unit price comes from the first SKU only, using its other_price when
        // non-empty.
        if (selectGoodItem.getSkuList() != null) {
            String otherPrice = selectGoodItem.getSkuList().get(0).getOther_price();
            if(StringUtil.isNotEmpty(otherPrice)){
                tvGoodsDj.setText("￥"+Tools.getNumber(StringUtil.doubleValueOf(otherPrice)));
            }else {
                tvGoodsDj.setText("￥" + Tools.getNumber(selectGoodItem.getSkuList().get(0).getPrice()));
            }
        }

        // The initial count and subtotal use the same format and return sign as updateNumPrice.
        helper.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
        if (isBack) {
            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * -1)));
        } else {
            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
        }


        // Like the other header clicks, this acts only when the tag is the group bound here.
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getTag() == selectGoodItem) {
                    mView.showStyleGoods(selectGoodItem.getId());
                }

            }
        });


        // Toggles the group's select flag and redraws the nested list so every SKU row rebinds
        // against the new value; this click has no tag check.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });


        ivGoodsUrl.setTag(selectGoodItem);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getTag() == selectGoodItem) {
                    mView.getImageListData(selectGoodItem.getId());
                }

            }
        });


        tvArrow.setTag(selectGoodItem);

        // Expanded state is read from the group on every bind, so a recycled row shows the right
        // list visibility and arrow state.
        if (selectGoodItem.isOpen()) {
            rvItemGoods.setVisibility(View.VISIBLE);
        } else {
            rvItemGoods.setVisibility(View.GONE);
        }
        tvArrow.setSelected(selectGoodItem.isOpen());
        tvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getTag() == selectGoodItem) {
                    // Flipping isOpen on the model keeps the choice when the row is bound again
                    // later.
                    selectGoodItem.setOpen(!selectGoodItem.isOpen());
                    tvArrow.setSelected(selectGoodItem.isOpen());

                    if (selectGoodItem.isOpen()) {
                        rvItemGoods.setVisibility(View.VISIBLE);
                    } else {
                        rvItemGoods.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    // 是否设置了其他价 & 是否和旧单价一致
    private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {

        // Returns true at the first SKU whose effective price (other_price if non-empty, else
        // getPrice) differs from the parsed old price; a null or empty list gives false. Example:
        // old price 10 with SKUs at price 10 and other_price "9" gives true.
        List<Sku> skuList = selectGoodItem.getSkuList();
        if (skuList == null) {
            return false;
        }
        double oldPrice = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
        boolean res = false;

        for(Sku sku: skuList){
            if(StringUtil.isNotEmpty(sku.getOther_price())){
                // 其他价和旧的单价比较
                double otherPrice =StringUtil.doubleValueOf(sku.getOther_price());
                if(otherPrice != oldPrice){
                    res = true;
                    break;
                }
            }else {
                // 没有设置其他价，就用原价和旧单价比较
                if(sku.getPrice() != oldPrice){
                    // 有颜色尺码不一样，返回真
                    res = true;
                    break;
                }
            }

        }

        return res;
    }


}
