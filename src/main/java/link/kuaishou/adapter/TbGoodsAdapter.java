/*
 * Shows a grouped list in which each SelectGoodItem is a header row and each of its Sku entries is
 * a child row, with no footers. Header taps either pass the item id to the ITbView, for style
 * goods or the image list, or toggle the group's select flag, which controls the child delete
 * icons. Child rows show colour, size, count and stock number, and switch between a display state
 * and an edit state through the tick icon or a quantity dialog. Leaving the edit state writes the
 * count and an optional price back into the Sku and asks the view to refresh. Deletions change
 * mGroups in place, so the caller's list sees them too.
 */
package link.kuaishou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.mine.dept.TbInterface;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import link.libcore.view.customview.groupedadapter.holder.BaseViewHolder;

public class TbGoodsAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Receives every action that needs data loading or a screen-level recount: style goods,
     * images, deletion, price updates and updateAll.
     */
    private TbInterface.ITbView mView;
    /**
     * Held by reference, not copied, so removals and count changes made here land in the list the
     * caller passed in.
     */
    private List<SelectGoodItem> mGroups;

    /**
     * Returns the same live list instance, including any groups or SKUs removed and counts edited
     * through the rows.
     */
    public List<SelectGoodItem> getSelectGoodItemList() {
        return mGroups;
    }

    public TbGoodsAdapter(Context context, List<SelectGoodItem> orderListBeans,  TbInterface.ITbView view) {
        super(context);
        this.mGroups = orderListBeans;
        this.mView = view;
    }

    /**
     * Set true while a child row's tick is selected, but every child bind resets it to false, so
     * after any rebind it reads false until a tick is tapped again.
     */
    boolean isEditor = false;

    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null SKU list counts as zero children.
        List<Sku> paths = mGroups.get(groupPosition).getSkuList();
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.tb_item_header;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // With no footers, the layout id 0 returned below is paired with an empty footer bind.
        return false;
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
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final SelectGoodItem selectGoodItem = mGroups.get(groupPosition);
        ImageView ivGoodsUrl = holder.get(R.id.order_select_goods_url);
        // The title is the clothing number and the name joined by two spaces.
        holder.setText(R.id.order_select_goods_group_name, selectGoodItem.getClothingNo() + "  " + selectGoodItem.getName());
        holder.setText(R.id.tv_goods_num, selectGoodItem.getNum() + "");
        // The subtotal text is still filled while hidden: getAllPrice is parsed with
        // StringUtil.doubleValueOf and formatted with Constant.DEFAULT_DECIMAL_FORMAT.
        holder.setVisible(R.id.tv_goods_xj, false);
        holder.setText(R.id.tv_goods_xj, "  ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(selectGoodItem.getAllPrice())));
        // The tag is cleared before the image load and set to this item afterwards, and the click
        // handler acts only while the tag is still this same object, so a recycled view does not
        // request images for an earlier item.
        ivGoodsUrl.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), selectGoodItem.getPicUrl(), ivGoodsUrl);

        ImageView ivEditor = holder.get(R.id.iv_editor);
        ImageView ivDelete = holder.get(R.id.iv_delete);
        ivEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mView.showStyleGoods(selectGoodItem.getId());
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the group flag and then rebinding only this group's children makes each
                // child's delete icon follow the new flag.
                selectGoodItem.setSelect(!selectGoodItem.isSelect());
                notifyChildrenChanged(groupPosition);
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

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Each child bind drops the shared edit flag and, below, the tick's selected state, so
        // every rebound row starts out of edit mode.
        isEditor = false;
        final Sku sku = mGroups.get(groupPosition).getSkuList().get(childPosition);
        holder.setText(R.id.tv_item_goods_color, sku.getColorName())
                .setText(R.id.tv_item_goods_size, sku.getSizeName());
        final TextView tvPrice = holder.get(R.id.tv_item_goods_price);
        final TextView tvNum = holder.get(R.id.tv_item_goods_num);
        final ImageView ivOk = holder
                .get(R.id.iv_editor_ok);
        ImageView ivDelGoods = holder
                .get(R.id.iv_del_goods);
        ivOk.setSelected(false);
        // The delete icon shows only while the parent group is in select mode.
        ivDelGoods.setVisibility(mGroups.get(groupPosition).isSelect() ? View.VISIBLE : View.GONE);
        final FrameLayout flPrice = holder.get(R.id.fl_price);
        final EditText edtPrice = holder.get(R.id.edt_item_goods_price);
        final FrameLayout flNum = holder.get(R.id.fl_num);
        final TextView edtNum = holder.get(R.id.edt_item_goods_num);
        final View floutNum = holder.get(R.id.fl_out_num);
        // Display state: both edit frames are hidden, and the plain count plus its outer frame are
        // shown.
        flPrice.setVisibility(View.GONE);
        flNum.setVisibility(View.GONE);
        tvNum.setVisibility(View.VISIBLE);
        floutNum.setVisibility(View.VISIBLE);
        tvNum.setText(sku.getCount() + "");
        edtNum.setText(sku.getCount() + "");
        // This view, although named for price, is filled with the SKU's stock number.
        tvPrice.setText(sku.getStockNum() + "");
        ivOk.setVisibility(View.VISIBLE);
        ivDelGoods.setTag(sku);
        ivDelGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == sku) {
                    // If this is the group's only SKU, the whole group is removed; otherwise its
                    // count is taken from the group total and the SKU is dropped. Example: group
                    // num 10 and SKU count 3 leave num 7. The view is told about the deletion
                    // first, while the lists are still unchanged.
                    boolean isLastSku = mGroups.get(groupPosition).getSkuList().size() == 1;
                    mView.deleteItem(sku, mGroups.get(groupPosition).getId(), isLastSku);
                    if(isLastSku){
                        mGroups.remove(groupPosition);
                    }else{
                        SelectGoodItem item = mGroups.get(groupPosition);
                        item.setNum(item.getNum()-item.getSkuList().get(childPosition).getCount());
                        item.getSkuList().remove(childPosition);
                    }
                    mView.updateAll();
                    // Positions shift after a removal, so the whole adapter is refreshed rather
                    // than one row.
                    notifyDataSetChanged();
                }
            }
        });
        edtNum.setTag(sku);
        edtNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == sku) {
                    // Opens a text dialog titled 商品数量 (goods quantity). On confirm, the entered
                    // text goes into the count field and the same toggle as the tick tap runs.
                    DialogUtil.changePrice(mContext, "商品数量",
                            "请输入数量", "", "取消", "确定", true,
                            false, false, new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickCancel() {
                                }

                                @Override
                                public void onClickSure(String text) {
                                    // If the tick was off, confirming switches the row into edit
                                    // state and the new text is only held in the field. If it was
                                    // on, confirming commits the text as below.
                                    edtNum.setText(text);
                                    ivOk.setSelected(!ivOk.isSelected());
                                    isEditor = ivOk.isSelected();
                                    sku.setSelect(ivOk.isSelected());
                                    if (ivOk.isSelected()) {
                                        flPrice.setVisibility(View.GONE);
                                        flNum.setVisibility(View.VISIBLE);
                                        tvNum.setVisibility(View.GONE);
                                        floutNum.setVisibility(View.GONE);
                                    } else {
                                        flPrice.setVisibility(View.GONE);
                                        flNum.setVisibility(View.GONE);
                                        tvNum.setVisibility(View.VISIBLE);
                                        floutNum.setVisibility(View.VISIBLE);
                                        // An empty count commits as 0; otherwise the text is
                                        // parsed with Integer.valueOf.
                                        if(StringUtil.isNotEmpty(edtNum.getText().toString())){
                                            sku.setCount(Integer.valueOf(edtNum.getText().toString()));
                                            tvNum.setText(sku.getCount() + "");
                                        }else{
                                            sku.setCount(0);
                                            tvNum.setText("0");
                                        }
                                        // Only a non-empty price is stored as other_price,
                                        // reported to the view and folded into the group totals by
                                        // changeXj. An empty price clears other_price and leaves
                                        // the totals unchanged.
                                        if (StringUtil.isNotEmpty(edtPrice.getText().toString())) {
                                            sku.setOther_price(edtPrice.getText().toString());
                                            mView.updateOtherPrice(sku.getSkuId(), mGroups.get(groupPosition).getId(),  sku.getOther_price(), sku);
                                            changeXj(mGroups.get(groupPosition), groupPosition);
                                        } else {
                                            sku.setOther_price("");
                                        }
                                        mView.updateAll();
                                    }
                                }
                            });

                }
            }
        });
        // The tick toggles the row between edit and display state. Turning it off commits the
        // count and price, then asks the view to update all totals.
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ivOk.setSelected(!ivOk.isSelected());
                isEditor = ivOk.isSelected();
                sku.setSelect(ivOk.isSelected());
                if (ivOk.isSelected()) {
                    flPrice.setVisibility(View.GONE);
                    flNum.setVisibility(View.VISIBLE);
                    tvNum.setVisibility(View.GONE);
                    floutNum.setVisibility(View.GONE);
                } else {
                    flPrice.setVisibility(View.GONE);
                    flNum.setVisibility(View.GONE);
                    tvNum.setVisibility(View.VISIBLE);
                    floutNum.setVisibility(View.VISIBLE);
                    if(StringUtil.isNotEmpty(edtNum.getText().toString())){
                        sku.setCount(Integer.valueOf(edtNum.getText().toString()));
                        tvNum.setText(sku.getCount() + "");
                    }else{
                        sku.setCount(0);
                        tvNum.setText("0");
                    }
                    if (StringUtil.isNotEmpty(edtPrice.getText().toString())) {
                        sku.setOther_price(edtPrice.getText().toString());
                        mView.updateOtherPrice(sku.getSkuId(), mGroups.get(groupPosition).getId(),  sku.getOther_price(), sku);
                        changeXj(mGroups.get(groupPosition), groupPosition);
                    } else {
                        sku.setOther_price("");
                    }
                    mView.updateAll();
                }

            }
        });
    }

    /**
     * Recomputes the group's total count and amount from every SKU, using other_price where it is
     * non-empty and the base price otherwise. Example: one SKU with count 2 and other_price
     * "12.5", and one with count 3 and price 10, give num 5 and allPrice 55. It then notifies the
     * group index with the subtotal view id as payload.
     */
    private void changeXj(SelectGoodItem selectGoodItem, int groupPosition) {
        int size = 0;
        double price = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            size += sku.getCount();
            price += (StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()):StringUtil.doubleValueOf(sku.getPrice())) * sku.getCount();
        }
        selectGoodItem.setAllPrice(price);
        selectGoodItem.setNum(size);
        notifyItemChanged(groupPosition,R.id.tv_goods_xj);

    }
}
