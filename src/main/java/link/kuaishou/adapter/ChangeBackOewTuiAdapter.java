/*
 * Binds each selected style in a sale order to a header row showing its picture, style number and
 * name, unit price, quantity and total, with a nested RecyclerView of its SKUs driven by a
 * ChangeBackOweItemAdapter. The isBack flag given to the constructor switches the row between
 * return mode (green unit price, total multiplied by -1, tapping the row opens nothing, iv_tq
 * visible) and the other mode (orange unit price, iv_tq hidden). Each bind builds a fresh child
 * adapter whose callbacks let the SKU list remove the whole row, refresh the header's count and
 * total, and ask whether a deletion is allowed. A popup from the menu icon offers price editing
 * behind a permission check, which rewrites every SKU's price and asks the view to recompute
 * through updateAll. fromEditorOrder and isShowOldPrice are read during binding, so rows show a
 * change only once they are rebound.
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

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ChangeBackOewTuiAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {
    /**
     * Handed to every child adapter built in convert; rows already bound keep the value they had
     * when bound.
     */
    boolean fromEditorOrder;
    boolean isBack;

    /**
     * Only decides whether the crossed-out price is visible once convert has found that it
     * applies; it never makes that price appear for a style whose price is unchanged.
     */
    public void setShowOldPrice(boolean showOldPrice) {
        isShowOldPrice = showOldPrice;
    }

    boolean isShowOldPrice;
    /**
     * Receives style-detail, image-list and updateAll requests and is handed to each child
     * adapter.
     */
    private IAddSaleOrderInterface.IAddSaleOrderView mView;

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
     * Every row inflates owe_item_header; the isBack given here also reaches each child adapter.
     */
    public ChangeBackOewTuiAdapter(List<SelectGoodItem> list, IAddSaleOrderInterface.IAddSaleOrderView view,boolean isBack) {
        super(R.layout.owe_item_header, list);
        this.mView = view;
        this.isBack = isBack;
    }



    @Override
    protected void convert(BaseViewHolder holder, SelectGoodItem selectGoodItem) {
        TextView tvGoodsXj = holder.getView(R.id.tv_goods_xj);
        TextView tvGoodsDj = holder.getView(R.id.tv_goods_dj);
        if(isBack)
            tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.green));
        else
           tvGoodsDj.setTextColor(mContext.getResources().getColor(R.color.orange));

        // The date header is shown only when the item is flagged and has a date, and is otherwise
        // cleared so a recycled row does not keep another item's text; the label reads 退欠 + date +
        // 的单.
        if(selectGoodItem.isShowDate() && StringUtil.isNotEmpty(selectGoodItem.getOrderDate()) ) {
            holder.setGone(R.id.ll_date,true);
            holder.setText(R.id.tv_date,"退欠" +selectGoodItem.getOrderDate()+"的单");
        }else{
            holder.setGone(R.id.ll_date,false);
            holder.setText(R.id.tv_date,"");
        }
        holder.setGone(R.id.iv_tq,isBack);
        ImageView tvArrow = holder.getView(R.id.tv_arrow);

        ImageView ivGoodsPic = holder.getView(R.id.order_select_goods_url);

        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        // The item tag set further down in this method is cleared first, so the image loader never
        // finds a previous bind's tag on the view.
        ivGoodsPic.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsPic);

        final View flClick = holder.getView(R.id.fl_click);

        final ImageView ivMenu = holder.getView(R.id.iv_menu);
        // On every bind the menu icon is shown and the delete icon hidden, though the delete icon
        // still gets a click listener below.
        ivMenu.setVisibility(View.VISIBLE);
        final ImageView ivDelete = holder.getView(R.id.iv_delete);
        ivDelete.setVisibility(View.GONE);

        TextView tvGoodsYj = holder.getView(R.id.tv_goods_yj);

        RecyclerView rvItem = holder.getView(R.id.rv_item_goods);
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));

        // The child adapter shares this item's SKU list and the item itself, so edits made in the
        // SKU rows change the same objects this header reads.
        final ChangeBackOweItemAdapter itemAdapter = new ChangeBackOweItemAdapter(selectGoodItem.getSkuList(), selectGoodItem, mView, new BackOweItemAdapter.BackOweItemInterface() {
            @Override
            public void deleteItem() {
                // hand the date header over to the next item before removing this one
                if (selectGoodItem.isShowDate() && StringUtil.isNotEmpty(selectGoodItem.getOrderDate()) && getData().size() > holder.getLayoutPosition() + 1) {
                    SelectGoodItem next = getData().get(holder.getLayoutPosition() + 1);
                    if (next != null && StringUtil.isEmpty(next.getOrderDate()) && !next.isShowDate()) {
                        next.setShowDate(true);
                        next.setOrderDate(selectGoodItem.getOrderDate());
                    }
                }

                // The layout position is read when the callback fires, not when the row was bound,
                // so it still points at this row after earlier rows were removed.
                remove(holder.getLayoutPosition());
            }

            @Override
            public void updateNumPrice() {
                // Repeats the count and total text that convert sets below, so a quantity change
                // in a SKU row updates the header without a full rebind; a count of 3 reads "-3 X
                // ".
                holder.setText(R.id.tv_goods_num, "-"+selectGoodItem.getNum() + " X ");
                if (isBack) {
                    // In return mode the total is multiplied by -1 before formatting, so an
                    // allPrice of -120 is shown as 120 in DEFAULT_DECIMAL_FORMAT.
                    tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice()*-1)));
                } else
                    tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));

            }

            @Override
            public boolean deleteCheck() {
                // Deletion is allowed while there is more than one row, or when this only row has
                // more than one SKU; a single row holding a single SKU answers false.
                if (getData().size() > 1)
                    return true;
                else
                    return selectGoodItem.getSkuList().size() > 1;
            }
        },isBack);
        itemAdapter.setFromEditorOrder(fromEditorOrder);
        rvItem.setAdapter(itemAdapter);

        /**
         * 如果这个货号没有自定义价格，则不显示自定义价格
         */
        if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
            // The old price is shown only if it differs from orgPrice, or, when orgPrice is null,
            // if any SKU's effective price differs from it; oldPrice "100" with orgPrice 80 gives
            // "(￥100)" with strikethrough.
            double p = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
            String number = Tools.getPointStr(StringUtil.doubleValueOf(selectGoodItem.getOldPrice()));
            if (selectGoodItem.getOrgPrice() != null) {
                if (p != selectGoodItem.getOrgPrice()) {
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + number + ")", 1, 1));
                    // Even when a difference exists, the struck price stays hidden unless
                    // setShowOldPrice(true) was called.
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            } else {
                if (checkOtherPrice(selectGoodItem)) {
                    tvGoodsYj.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(￥" + number + ")", 1, 1));
                    tvGoodsYj.setVisibility(isShowOldPrice ? View.VISIBLE : View.GONE);
                } else {
                    tvGoodsYj.setText("");
                    tvGoodsYj.setVisibility(View.GONE);
                }
            }
        }else{
            // An empty oldPrice clears the text so a recycled row shows no stale value.
            tvGoodsYj.setText("");
            tvGoodsYj.setVisibility(View.GONE);
        }

        if(selectGoodItem.getSkuList()!=null) {
            // The header's unit price comes from the first SKU: its other_price when non-empty,
            // otherwise its numeric price.
            String price = selectGoodItem.getSkuList().get(0).getOther_price();
            if (StringUtil.isNotEmpty(price)) {
                tvGoodsDj.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(price)));
            } else {
                tvGoodsDj.setText("￥" + Tools.getNumber(selectGoodItem.getSkuList().get(0).getPrice()));
            }
        }
        // The count is prefixed with a minus sign in both modes; only the total's sign depends on
        // isBack.
        holder.setText(R.id.tv_goods_num, "-"+selectGoodItem.getNum() + " X ");
        if (isBack) {
            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice()*-1)));
        }else
            tvGoodsXj.setText(" = ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));

        // Each listener below compares the view's tag by reference with the item it captured, so a
        // click is handled only while the view is still bound to that item.
        flClick.setTag(selectGoodItem);
        flClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In return mode the tap is ignored, so style details open only in the other mode.
                if (v.getTag() == selectGoodItem && !isBack) {
                    mView.showStyleGoods(selectGoodItem.getId(), isBack);
                }
            }
        });

        ivMenu.setTag(selectGoodItem);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == selectGoodItem) {
                    EditorPopWindow popWindow = new EditorPopWindow(mContext, new BackOewTuiAdapter.OnBackItemClickListener() {
                        @Override
                        public void onChange() {
                            // Without the named permission the menu option does nothing.
                            if (Tools.checkPermission("允许自定义销售价")) {
                                DialogUtil.changePrice(mContext, "修改价格", "请输入修改价", "", "取消", "确定", false, true, false, new DialogUtil.OnEdtClickListener() {
                                    @Override
                                    public void onClickSure(String result) {
                                        // orgPrice is set so the comparison in convert sees the
                                        // new price, every SKU's other_price so the child rows and
                                        // the header unit price use it, and allPrice to price
                                        // times count, e.g. 25.5 × 4 = 102; the row is then
                                        // rebound and the view recomputes its totals.
                                        selectGoodItem.setOrgPrice(Double.valueOf(result));
                                        for(Sku mSku:selectGoodItem.getSkuList()) {
                                            mSku.setOther_price(result);
                                        }
                                        selectGoodItem.setAllPrice(Double.valueOf(result)*selectGoodItem.getNum());
                                        notifyItemChanged(holder.getLayoutPosition());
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
                            // This option only toggles the item's select flag and redraws the SKU
                            // list; the row itself stays in the data, and the delete icon below
                            // does the same.
                            selectGoodItem.setSelect(!selectGoodItem.isSelect());
                            itemAdapter.notifyDataSetChanged();
                        }
                    });

                    popWindow.showUp(v);
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                itemAdapter.notifyDataSetChanged();
            }
        });
        // The tag is set after the image load begins and is checked in the click listener.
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
        // The open state lives on the item, so a row keeps its expanded or collapsed state across
        // recycling; the arrow's selected state mirrors it.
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
                    // Toggling changes visibility directly rather than through notifyItemChanged,
                    // so the row is not rebound.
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

    /**
     * 只要有一个skuu自定义价格和原价不同，这个货号就要显示自定义价格
     */
    private boolean checkOtherPrice(SelectGoodItem selectGoodItem) {
        // Compares each SKU's effective price (other_price when non-empty, else price) with
        // oldPrice and returns true at the first mismatch; an empty list returns false. With
        // oldPrice "50" and SKU prices 50 and 45 it returns true on the second SKU.
        List<Sku> list = selectGoodItem.getSkuList();
        double p = StringUtil.doubleValueOf(selectGoodItem.getOldPrice());
        for (Sku mSku : list) {
            if (StringUtil.isNotEmpty(mSku.getOther_price())) {
                if (StringUtil.doubleValueOf(mSku.getOther_price()) != p) {
                    return true;
                }
            } else {
                if (mSku.getPrice() != p) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Declares the same two callbacks that EditorPopWindow takes from BackOewTuiAdapter's
     * interface.
     */
    interface OnBackItemClickListener {
        void onChange();

        void onDelete();
    }

    /**
     * A focusable popup that can be touched outside, with a transparent background, so taps
     * outside it dismiss it; its content is measured once at construction so showUp can place it
     * before it is drawn.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;
        BackOewTuiAdapter.OnBackItemClickListener mOnBackItemClickListener;
        public EditorPopWindow(Context context, BackOewTuiAdapter.OnBackItemClickListener onBackItemClickListener) {
            super(context);
            mOnBackItemClickListener = onBackItemClickListener;
            // load the layout
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.other_editor_pop, null);
            // set the view
            this.setContentView(view);
            // set animation
            this.setAnimationStyle(R.style.dialog_anim);
            // width and height
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            // set background
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // measure view
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The size measured here stays fixed; showUp uses it to offset the popup.
            mPopupHeight = view.getMeasuredHeight();
            mPopupWidth = view.getMeasuredWidth();

            TextView tvEditorType = view.findViewById(R.id.tv_editor_type);
            tvEditorType.setText("修改价格");
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option runs its callback and then dismisses the popup.
                    mOnBackItemClickListener.onChange();
                    dismiss();
                }
            });

            TextView tvDeleteType = view.findViewById(R.id.tv_delete_type);
            tvDeleteType.setText("删除款式");
            tvDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBackItemClickListener.onDelete();
                    dismiss();
                }
            });
        }

        /**
         * show up, centered horizontally on the click view and above it
         */
        public void showUp(View clickView) {
            // The x position is the click view's left edge minus half the popup width, and y is
            // its top minus the popup height: a view at (600, 900) with a 200 × 120 popup places
            // it at (500, 780).
            int[] location = new int[2];
            clickView.getLocationOnScreen(location);
            showAtLocation(clickView, Gravity.NO_GRAVITY,
                    location[0] - mPopupWidth / 2,
                    location[1] - mPopupHeight);
        }
    }


}
