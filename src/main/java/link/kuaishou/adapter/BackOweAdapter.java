/*
 * Binds each SelectGoodItem to one list row: a header with name, picture, unit price, a
 * struck-through old price, quantity and subtotal, plus a nested BackOweItemAdapter that lists the
 * item's SKUs. The isBack flag switches the row into its negative form: green unit price,
 * minus-signed quantity and subtotal, and no style screen on click. The nested adapter calls back
 * through BackOweItemInterface to remove this row, redraw its totals, or ask whether a delete is
 * allowed. Clicks on the picture and header go to IBackOweView. The flags are read at bind time,
 * so setters called after rows are bound only show once those rows rebind.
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
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class BackOweAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
    /**
     * Receives picture and style clicks, and is handed to every nested SKU adapter.
     */
    private IBackOweInterface.IBackOweView mView;
    /**
     * Read on every bind and captured by the nested adapter's callbacks, so changing it needs a
     * rebind to show.
     */
    boolean isBack;
    /**
     * Only matters when an old price is due to be shown; when no price difference is found, the
     * old price stays hidden whatever this flag says.
     */
    boolean isShowOldPrice;

    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }


    /**
     * Copied into each nested adapter when its row binds.
     */
    boolean fromEditorOrder;

    public boolean isFromEditorOrder() {
        return fromEditorOrder;
    }

    public void setFromEditorOrder(boolean fromEditorOrder) {
        this.fromEditorOrder = fromEditorOrder;
    }

    public BackOweAdapter(List<SelectGoodItem> data, IBackOweInterface.IBackOweView iSelectGoodsView, boolean isBack) {
        super(R.layout.owe_item_header, data);
        this.mView = iSelectGoodsView;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SelectGoodItem selectGoodItem) {
        TextView tvGoodsXj = holder.getView(R.id.tv_goods_xj);
        TextView tvGoodsDj = holder.getView(R.id.tv_goods_dj);
        if (isBack) {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // setGone here takes a visible flag, so this mark shows only for items with replenish
        // status 1 outside back mode.
        holder.setGone(R.id.iv_bu, selectGoodItem.getReplenishStatus() == 1 ? !isBack : false);
        holder.setGone(R.id.iv_tq, isBack ? true : false);
        ImageView tvArrow = holder.getView(R.id.tv_arrow);
        ImageView ivGoodsPic = holder.getView(R.id.order_select_goods_url);
        holder.setText(R.id.order_select_goods_group_name,
                selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        // Drops the item tag left by an earlier bind, which is set again further down for the
        // click check, before the image loader takes the view.
        ivGoodsPic.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),
                selectGoodItem.getPicUrl(), ivGoodsPic);
        View flClick = holder.getView(R.id.fl_click);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        TextView tvGoodsYj = holder.getView(R.id.tv_goods_yj);

        RecyclerView rvItem = holder.getView(R.id.rv_item_goods);
        // A fresh layout manager and nested adapter are built on every bind, so the SKU list
        // always matches the current item.
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        BackOweItemAdapter itemAdapter = new BackOweItemAdapter(selectGoodItem.getSkuList(), selectGoodItem, mView,
                new BackOweItemAdapter.BackOweItemInterface() {

                    @Override
                    public void deleteItem() {
                        // Reads the holder's position when the callback fires, not when the row
                        // was bound, so the right row is removed after earlier rows have moved.
                        remove(holder.getLayoutPosition());
                    }

                    @Override
                    public void updateNumPrice() {
                        // Same quantity and subtotal format as at bind time. With num 3, pack
                        // count 2 and allPrice 50, this gives "6 X " and " = ￥100", or "-6 X " and
                        // " = ￥-100" in back mode.
                        if (selectGoodItem.getSelectPackNum() > 1) {
                            if (isBack) {

                                holder.setText(R.id.tv_goods_num, "-" + (selectGoodItem.getNum() * selectGoodItem.getSelectPackNum()) + " X ");
                                tvGoodsXj.setText(" = ￥" +
                                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getSelectPackNum() * selectGoodItem.getAllPrice() * -1)));
                            } else {

                                holder.setText(R.id.tv_goods_num, (selectGoodItem.getNum() * selectGoodItem.getSelectPackNum()) + " X ");
                                tvGoodsXj.setText(" = ￥" +
                                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum())));
                            }
                        } else {
                            if (isBack) {
                                holder.setText(R.id.tv_goods_num, "-" + selectGoodItem.getNum() + " X ");
                                tvGoodsXj.setText(" = ￥" +
                                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * -1)));
                            } else {
                                holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
                                tvGoodsXj.setText(" = ￥" +
                                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
                            }

                        }
                    }

                    @Override
                    public boolean deleteCheck() {
                        // A delete is allowed while more than one row exists or this item still
                        // has several SKUs. With one row holding one SKU this returns false, so
                        // the last SKU of the last row can't be removed.
                        if (getData().size() > 1) {
                            return true;
                        }
                        return selectGoodItem.getSkuList().size() > 1;
                    }
                }, isBack);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvItem.setAdapter(itemAdapter);

        // The old price shows struck through only when it is non-empty and differs from orgPrice.
        // If orgPrice is null, it shows when any SKU's price differs from it. Visibility also
        // needs isShowOldPrice; in every other case the text is cleared and hidden.
        if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
            double oldPrice = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
            String selectPrice = Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
            if (selectGoodItem.getOrgPrice() != null) {
                // Exact double comparison: an old price of "10.0" against orgPrice 10.0 counts as
                // equal and stays hidden.
                if (oldPrice != selectGoodItem.getOrgPrice()) {
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + selectPrice + ")", 1, 1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            } else {
                if (checkOtherPrice(selectGoodItem)) {
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + selectPrice + ")", 1, 1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            }
        } else {
            tvGoodsYj.setText("");
            tvGoodsYj.setVisibility(View.GONE);
        }
        // The unit price comes from the first SKU only: its other_price when non-empty, otherwise
        // its price.
        if (selectGoodItem.getSkuList() != null) {
            String other_price = selectGoodItem.getSkuList().get(0).getOther_price();
            if (StringUtil.isNotEmpty(other_price)) {
                tvGoodsDj.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(other_price)));
            } else {
                tvGoodsDj.setText("￥" + Tools.getNumber(selectGoodItem.getSkuList().get(0).getPrice()));
            }
        }
        // The shown quantity is num times selectPackNum when the pack count is above 1, and the
        // subtotal is scaled by the same count. Back mode puts "-" before the quantity and negates
        // the subtotal.
        if (selectGoodItem.getSelectPackNum() > 1) {
            if (isBack) {
                holder.setText(R.id.tv_goods_num, "-" + (selectGoodItem.getNum() * selectGoodItem.getSelectPackNum()) + " X ");
                tvGoodsXj.setText(" = ￥" +
                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getSelectPackNum() * selectGoodItem.getAllPrice() * -1)));
            } else {
                holder.setText(R.id.tv_goods_num, (selectGoodItem.getNum() * selectGoodItem.getSelectPackNum()) + " X ");
                tvGoodsXj.setText(" = ￥" +
                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * selectGoodItem.getSelectPackNum())));
            }
        } else {
            if (isBack) {
                holder.setText(R.id.tv_goods_num, "-" + selectGoodItem.getNum() + " X ");
                tvGoodsXj.setText(" = ￥" +
                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice() * -1)));
            } else {
                holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + " X ");
                tvGoodsXj.setText(" = ￥" +
                        Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
            }

        }
        // Each listener below acts only while its view's tag is still the item captured by this
        // bind.
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    // Style selection is offered only outside back mode.
                    if (!isBack) {
                        mView.showStyleGoods(selectGoodItem.getId(), isBack);
                    }
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the item's select flag and redraws only the nested SKU list, which reads
                // that flag; the header is not rebound.
                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                //更新数据
                itemAdapter.notifyDataSetChanged();
            }
        });
        ivGoodsPic.setTag(selectGoodItem);
        ivGoodsPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    mView.getImageListData(selectGoodItem.getId());
                }
            }
        });
        tvArrow.setTag(selectGoodItem);
        // The open state lives on the item, so it survives view recycling and is restored on each
        // bind.
        if (selectGoodItem.isOpen()) {
            rvItem.setVisibility(View.VISIBLE);
        } else {
            rvItem.setVisibility(View.GONE);
        }
        tvArrow.setSelected(selectGoodItem.isOpen());
        tvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    // Toggles the stored state, then updates the arrow's selected state and the
                    // nested list's visibility directly, without a rebind.
                    selectGoodItem.setOpen(!selectGoodItem.isOpen());
                    tvArrow.setSelected(selectGoodItem.isOpen());
                    if (selectGoodItem.isOpen()) {
                        rvItem.setVisibility(View.VISIBLE);
                    } else {
                        rvItem.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    // true when any sku price differs from the item's old price
    private boolean checkOtherPrice(SelectGoodItem item) {
        // Each SKU's effective price is its other_price when non-empty, otherwise its price, and
        // it is compared exactly to the old price. The loop stops at the first mismatch. An empty
        // SKU list returns false. Example: old price "10" with SKUs at 10 and 12 returns true at
        // the second SKU.
        List<Sku> selectSkuList = item.getSkuList();
        boolean isSama = true;
        double oldPrice = StringUtil.doubleValueOf(item.getOldPrice());
        for (Sku sku : selectSkuList) {
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                if (StringUtil.doubleValueOf(sku.getOther_price()) != oldPrice) {
                    isSama = false;
                    break;
                }
            } else {
                if (sku.getPrice() != oldPrice) {
                    isSama = false;
                    break;
                }
            }
        }
        return !isSama;
    }
}
