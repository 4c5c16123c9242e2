/*
 * Binds one row per selected goods item in a return or owed-goods order list, with a nested
 * BackOweItemAdapter that lists the item's SKUs. The isBack flag switches the unit price colour,
 * the sign of the subtotal and whether tapping the row opens style details. Rows and their popup
 * menu change the shared SelectGoodItem objects in place, then rebind the row and call
 * mView.updateAll so totals can refresh. Flags set through the setters are read only in convert,
 * so rows already on screen keep their old state until they are bound again.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

//下单商品适配器

public class BackOewTuiAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
    /**
     * When true, the unit price is green, the iv_tq marker is shown, the subtotal's sign is
     * flipped and row taps don't open style details; when false, the price is orange.
     */
    boolean isBack;

    /**
     * Read only in convert, so this affects rows bound after the call.
     */
    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    /**
     * Gates whether a differing old price is shown; when the prices match, it stays hidden
     * whatever this flag says.
     */
    boolean isShowOldPrice;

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

    /**
     * Copied into each nested item adapter every time a row is bound.
     */
    boolean fromEditorOrder;
    /**
     * Receives style, image, price-total and removal callbacks from both this adapter and the
     * nested ones.
     */
    private IBackOweInterface.IBackOweView mView;

    /**
     * Each row is inflated from owe_item_header, and orderList becomes the adapter's live data
     * that remove and getData act on.
     */
    public BackOewTuiAdapter(List<SelectGoodItem> orderList, IBackOweInterface.IBackOweView view, boolean isBack) {
        super(R.layout.owe_item_header, orderList);
        mView = view;
        this.isBack = isBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectGoodItem item) {
        TextView tvGoodsXj = helper.getView(R.id.tv_goods_xj);
        TextView tvGoodsDj = helper.getView(R.id.tv_goods_dj);
        if (isBack) {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        // setGone takes a visibility flag, so true shows the date bar; the text is cleared
        // otherwise so a recycled row doesn't keep an older date.
        if (item.isShowDate() && StringUtil.isNotEmpty(item.getOrderDate())) {
            helper.setGone(R.id.ll_date, true);
            helper.setText(R.id.tv_date, "退欠" + item.getOrderDate() + "的单");
        } else {
            helper.setGone(R.id.ll_date, false);
            helper.setText(R.id.tv_date, "");
        }
        helper.setGone(R.id.iv_tq, isBack);
        ImageView tvArrow = helper.getView(R.id.tv_arrow);
        ImageView ivGoodsUrl = helper.getView(R.id.order_select_goods_url);
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  " + item.getName());
        // The tag is cleared before the image load and set to the item afterwards, where the image
        // click listener compares it.
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),
                item.getPicUrl(), ivGoodsUrl);
        View flClick = helper.getView(R.id.fl_click);
        ImageView ivMenu = helper.getView(R.id.iv_menu);
        // The menu icon is always shown and the delete icon always hidden, although a delete
        // listener is still attached further down.
        ivMenu.setVisibility(View.VISIBLE);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        ivDelete.setVisibility(View.GONE);
        TextView tvGoodsYj = helper.getView(R.id.tv_goods_yj);
        RecyclerView rvRecyclerView = helper.getView(R.id.rv_item_goods);
        // A fresh layout manager and nested adapter are made on every bind, so the SKU list always
        // reflects the current item.
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BackOweItemAdapter itemAdapter = new BackOweItemAdapter(item.getSkuList(), item, mView, new BackOweItemAdapter.BackOweItemInterface() {
            @Override
            public void deleteItem() {
                // If the removed row carries the date header, the header moves to the next row,
                // but only when that row has no date and isn't showing one. For example, rows A
                // (showing its date) and B (no date): deleting A makes B show A's date.
                if (item.isShowDate() && StringUtil.isNotEmpty(item.getOrderDate())) {
                    //删除当前的，下一个显示日期
                    if (getData().size() > helper.getLayoutPosition() + 1) {
                        SelectGoodItem nextItem = getData().get(helper.getLayoutPosition() + 1);
                        if (nextItem != null && StringUtil.isEmpty(nextItem.getOrderDate()) && !nextItem.isShowDate()) {
                            nextItem.setShowDate(true);
                            nextItem.setOrderDate(item.getOrderDate());
                        }
                    }
                }
                remove(helper.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // Refreshes the quantity and subtotal text in place without rebinding the whole
                // row.
                helper.setText(R.id.tv_goods_num, "-" + item.getNum() + " X ");
                if (isBack) {
                    // The stored total is multiplied by -1 before formatting, so an allPrice of 30
                    // shows as -30.
                    tvGoodsXj.setText(" = ￥" + Tools.getPointStr(StringUtil.doubleValueOf(item.getAllPrice() * -1)));
                } else {
                    tvGoodsXj.setText(" = ￥" + Tools.getPointStr(StringUtil.doubleValueOf(item.getAllPrice())));
                }
            }

            @Override
            public boolean deleteCheck() {
                // Deleting is refused only for the last SKU of the last row: true when there is
                // more than one row, or this row still has more than one SKU.
                if (getData().size() > 1) {
                    return true;
                }
                return item.getSkuList().size() > 1;
            }
        }, isBack);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvRecyclerView.setAdapter(itemAdapter);
        if (StringUtil.isNotEmpty(item.getOldPrice())) {
            double old = StringUtil.doubleValueOf(item.getOldPrice());
            String oldPrice = Tools.getPointStr(StringUtil.doubleValueOf(item.getOldPrice()));
            // Once a manual price exists in orgPrice, the old price is compared against it;
            // otherwise each SKU's effective price is checked.
            if (item.getOrgPrice() != null) {
                if (old != item.getOrgPrice()) {
                    // The struck-through old price is set, but its visibility still depends on
                    // isShowOldPrice.
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(" + "￥" + oldPrice + ")", 1, 1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            } else {
                if (checkOtherPrice(item)) {
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(" + "￥" + oldPrice + ")", 1, 1));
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
        if (item.getSkuList() != null) {
            // The unit price comes from the first SKU only: its other_price when non-empty, else
            // its numeric price.
            String p = item.getSkuList().get(0).getOther_price();
            if (StringUtil.isNotEmpty(p)) {
                tvGoodsDj.setText("￥" + Tools.getPointStr(StringUtil.doubleValueOf(p)));
            } else {
                tvGoodsDj.setText("￥" + Tools.getPointStr(item.getSkuList().get(0).getPrice()));
            }
        }
        // The quantity is shown with a leading minus, as in updateNumPrice.
        helper.setText(R.id.tv_goods_num, "-" + item.getNum() + " X ");
        if (isBack) {
            tvGoodsXj.setText(" = ￥" + Tools.getPointStr(StringUtil.doubleValueOf(item.getAllPrice() * -1)));
        } else {
            tvGoodsXj.setText(" = ￥" + Tools.getPointStr(StringUtil.doubleValueOf(item.getAllPrice())));
        }
        // Each listener compares the view's tag with the item it captured, so a click acts only
        // while the view is still bound to that item.
        flClick.setTag(item);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // In back mode the tap is ignored; style details open only for the other mode.
                    if (!isBack) {
                        mView.showStyleGoods(item.getId(), isBack);
                    }
                }
            }
        });
        //编辑图标
        ivMenu.setTag(item);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    new EditorPopWindow(mContext, new OnBackItemClickListener() {
                        @Override
                        public void onChange() {
                            // The price dialog opens only when this permission check passes;
                            // otherwise nothing happens.
                            if (Tools.checkPermission("允许自定义销售价")) {
                                DialogUtil.changePrice(mContext, "修改价格", "请输入修改价", "",
                                        "取消", "确定", false, true, false,
                                        new DialogUtil.OnEdtClickListener() {

                                            @Override
                                            public void onClickSure(String str) {
                                                // The entered string becomes orgPrice, every SKU's
                                                // other_price, and the base of allPrice. For
                                                // example, "12.5" with num 4 gives allPrice 50 after
                                                // get2Number.
                                                item.setOrgPrice(Double.valueOf(str));
                                                for (Sku sku : item.getSkuList()) {
                                                    sku.setOther_price(str);
                                                }
                                                item.setAllPrice(Tools.get2Number(Double.valueOf(str) * item.getNum()));
                                                // Rebinding recomputes the unit price and old-price
                                                // text, and updateAll lets the view refresh its
                                                // totals.
                                                notifyItemChanged(helper.getLayoutPosition());
                                                mView.updateAll();
                                            }

                                            @Override
                                            public void onClickCancel() {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onDelete() {
                            // Only the select flag is toggled here; the nested adapter, which
                            // holds the same item, is refreshed so it can reflect the flag.
                            item.setSelect(!item.isSelect());
                            itemAdapter.notifyDataSetChanged();
                        }
                    }).showUp(view);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });
        ivGoodsUrl.setTag(item);
        ivGoodsUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.getImageListData(item.getId());
                }
            }
        });
        tvArrow.setTag(item);
        // The expanded state lives on the item, so it survives view recycling and is restored on
        // each bind.
        if (item.isOpen()) {
            rvRecyclerView.setVisibility(View.VISIBLE);
        } else {
            rvRecyclerView.setVisibility(View.GONE);
        }
        tvArrow.setSelected(item.isOpen());
        tvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setOpen(!item.isOpen());
                    tvArrow.setSelected(item.isOpen());
                    if (item.isOpen()) {
                        rvRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        rvRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true as soon as any SKU's effective price (other_price when non-empty, else price)
     * differs from the parsed old price. For example, old price 20 and a SKU with other_price "18"
     * gives true, while an empty list gives false.
     */
    private boolean checkOtherPrice(SelectGoodItem goodItem) {
        List<Sku> skuList = goodItem.getSkuList();
        double oldPrice = StringUtil.doubleValueOf(goodItem.getOldPrice());
        for (Sku sku : skuList) {
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                if (StringUtil.doubleValueOf(sku.getOther_price()) != oldPrice) {
                    return true;
                }
            } else {
                if (sku.getPrice() != oldPrice) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Two-action popup menu: price change and style delete. Each action calls the listener first
     * and then dismisses.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupWidth;
        private final int mPopupHeight;
        OnBackItemClickListener mOnBackItemClickListener;

        public EditorPopWindow(Context context, OnBackItemClickListener onItemClickListener) {
            super(context);
            mOnBackItemClickListener = onItemClickListener;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.other_editor_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            // Focus, outside touch and a transparent background together let a tap outside the
            // popup dismiss it.
            setOutsideTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(colorDrawable);
            // Measured before showing so that showUp can offset the popup by its own size.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = contentView.getMeasuredHeight();
            mPopupWidth = contentView.getMeasuredWidth();
            TextView tvEditor = contentView.findViewById(R.id.tv_editor_type);
            tvEditor.setText("修改价格");
            tvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBackItemClickListener.onChange();
                    dismiss();
                }
            });
            TextView tvDelete = contentView.findViewById(R.id.tv_delete_type);
            tvDelete.setText("删除款式");
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBackItemClickListener.onDelete();
                    dismiss();
                }
            });
        }

        /**
         * Places the popup above the anchor, moved left by half its width. For example, an anchor
         * at (600, 900) and a 200x80 popup give (500, 820).
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    /**
     * Bridges the popup's two actions back to the row that opened it.
     */
    interface OnBackItemClickListener {
        void onChange();

        void onDelete();
    }
}
