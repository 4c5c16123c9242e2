/*
 * Binds GoodsItem rows of clothing_item for choosing what to print. A row shows either SKU details
 * with the SKU code or the goods' own code, plus stock, price, a check mark and a print quantity.
 * Four controls edit the quantity and keep the check mark in step with it. Each handler refuses to
 * act on an unchecked row that lacks the code it needs. After a change the view is told: the check
 * mark calls itemCheck with the previous count, and the other controls call updateAll.
 */
package link.kuaishou.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.IClothingSkuInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ClothingAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    private IClothingSkuInterface.IClothingSkuView mView;

    public ClothingAdapter(List<GoodsItem> datas, IClothingSkuInterface.IClothingSkuView view) {
        super(R.layout.clothing_item, datas);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder holder, final GoodsItem goodsItem) {
        // sku相关
        if (StringUtil.isNotEmpty(goodsItem.getColorName())) {
            // sku信息
            holder.setText(R.id.tv_sku_name,goodsItem.getColorName()+"-"+goodsItem.getSizeName());

            // A SKU row shows its SKU code, or the placeholder 无条码 when the code is empty, and
            // hides the goods-code line. setGone(id, visible) shows the view on true and hides it
            // on false.
            holder.setText(R.id.goods_sku_code,StringUtil.isNotEmpty(goodsItem.getSkuCode())?goodsItem.getSkuCode():"无条码");
            holder.setGone(R.id.ll_sku_code,true);
            holder.setGone(R.id.tv_code,false);
        }else{
            // A non-SKU row clears the SKU name so a recycled row does not keep it, then shows the
            // goods code in red with the same placeholder as fallback.
            holder.setText(R.id.tv_sku_name,"");
            holder.setGone(R.id.ll_sku_code,false);
            holder.setGone(R.id.tv_code,true);
            // 商品条码信息
            holder.setText(R.id.tv_code, Html.fromHtml("条码 " + "<font color=\"#FF0000\">"+(StringUtil.isNotEmpty(goodsItem.getClothingCode())?goodsItem.getClothingCode():"无条码")+ "</font>"));
        }
        // The count view is held in a final local so the handlers below can update it directly
        // without rebinding the row.
        final TextView tv_item_goods_num = holder.getView(R.id.tv_item_goods_num);
        tv_item_goods_num.setText(goodsItem.getPrintNum() + "");
        holder.setText(R.id.goods_name, goodsItem.getClothingName());

        holder.setText(R.id.tv_goods_no, goodsItem.getClothingNo());
        holder.setText(R.id.goods_color, goodsItem.getColorStr());
        holder.setText(R.id.goods_size, goodsItem.getSizeStr());
        holder.setText(R.id.goods_zk, goodsItem.getTotalStockQty() + "");
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) holder.getView(R.id.imageview));
        // A non-empty price other than "--" must parse as a double and is formatted by
        // Tools.getNumber. An empty price or "--" is shown as it stands.
        holder.setText(R.id.tv_goods_shops_price, Html.fromHtml(
                StringUtil.isNotEmpty(goodsItem.getShopPrice())&&!goodsItem.getShopPrice().equals("--") ? "销售价 " + "<font color=\"#E48E05\">" + Tools.getNumber(Double.valueOf(goodsItem.getShopPrice())) + "</font>"
                        : "销售价 " + "<font color=\"#E48E05\">" + goodsItem.getShopPrice() + "</font>"));
        final ImageView checkBox = holder.getView(R.id.iv_arrow);
        // Each interactive view is tagged with the item, and each handler compares the tag by
        // reference, so a click acts only on the item the view was last bound to.
        checkBox.setTag(goodsItem);
        checkBox.setSelected(goodsItem.isCheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    boolean isChecked = goodsItem.isCheck();
                    // The code check applies only when the row is unchecked, so a checked row can
                    // always be unchecked. SKU rows (non-empty color name) need a SKU code; other
                    // rows need a goods code.
                    if (!isChecked){
                        if (StringUtil.isNotEmpty(goodsItem.getColorName())){
                            // 如果sku无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getSkuCode())){
                                ToastUtils.showShort("此sku无条码，无法勾选打印，请先给此sku设置条码！");
                                return;
                            }
                        }else{
                            // 如果商品无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getClothingCode())){
                                ToastUtils.showShort("此商品无条码，无法勾选打印，请先给此商品设置条码！");
                                return;
                            }
                        }
                    }
                    goodsItem.setCheck(!goodsItem.isCheck());
                    checkBox.setSelected(goodsItem.isCheck());
                    // Checking keeps a positive count or raises 0 to 1, and unchecking resets the
                    // count to 0. The count before the change goes to itemCheck: unchecking a row
                    // printing 3 sets the count to 0, then calls itemCheck(item, 3).
                    final int old = goodsItem.getPrintNum();
                    if (goodsItem.isCheck()) {
                        if (goodsItem.getPrintNum() == 0) {
                            goodsItem.setPrintNum(1);
                        }
                    } else {
                        goodsItem.setPrintNum(0);
                    }
                    tv_item_goods_num.setText(goodsItem.getPrintNum() + "");
                    mView.itemCheck(goodsItem, old);
                }
            }
        });
        View ll_goods_num = holder.getView(R.id.ll_goods_num);
        ll_goods_num.setTag(goodsItem);
        ll_goods_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    boolean isChecked = goodsItem.isCheck();
                    if (!isChecked){
                        if (StringUtil.isNotEmpty(goodsItem.getColorName())){
                            // 如果sku无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getSkuCode())){
                                ToastUtils.showShort("此sku无条码，无法勾选打印，请先给此sku设置条码！");
                                return;
                            }
                        }else{
                            // 如果商品无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getClothingCode())){
                                ToastUtils.showShort("此商品无条码，无法勾选打印，请先给此商品设置条码！");
                                return;
                            }
                        }
                    }
                    // Opens the input dialog through DialogUtil.changePrice with the adapter's
                    // inherited context. Only the confirm callback changes the row; cancel does
                    // nothing.
                    DialogUtil.changePrice(mContext, "打印数量", "请输入打印数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String edtStr) {
                            int newNum;
                            try {
                                // Input that is not an integer, including an empty string, shows a
                                // toast and leaves the row unchanged.
                                newNum = Integer.valueOf(edtStr);
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort("请输入打印数量");
                                return;
                            }
                            // A value of 0 unchecks the row and any other parsed value checks it;
                            // the count is stored exactly as typed.
                            if (newNum == 0) {
                                goodsItem.setCheck(false);
                                checkBox.setSelected(false);
                            } else {
                                goodsItem.setCheck(true);
                                checkBox.setSelected(true);
                            }
                            goodsItem.setPrintNum(newNum);
                            tv_item_goods_num.setText(goodsItem.getPrintNum() + "");
                            // updateAll runs after the new count is stored and displayed.
                            mView.updateAll();

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });


        View iv_cut = holder.getView(R.id.iv_cut);
        iv_cut.setTag(goodsItem);
        iv_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    // The same code check as the check mark, so decrementing an unchecked row
                    // without a code is refused too.
                    boolean isChecked = goodsItem.isCheck();
                    if (!isChecked){
                        if (StringUtil.isNotEmpty(goodsItem.getColorName())){
                            // 如果sku无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getSkuCode())){
                                ToastUtils.showShort("此sku无条码，无法勾选打印，请先给此sku设置条码！");
                                return;
                            }
                        }else{
                            // 如果商品无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getClothingCode())){
                                ToastUtils.showShort("此商品无条码，无法勾选打印，请先给此商品设置条码！");
                                return;
                            }
                        }
                    }
                    // The count never drops below 0 here, and the check state then follows the
                    // result. A count of 1 becomes 0 and unchecks the row, while 0 stays 0 and
                    // stays unchecked.
                    if (goodsItem.getPrintNum() > 0) {
                        goodsItem.setPrintNum(goodsItem.getPrintNum() - 1);
                        tv_item_goods_num.setText(goodsItem.getPrintNum() + "");
                    }
                    if (goodsItem.getPrintNum() > 0) {
                        checkBox.setSelected(true);
                        goodsItem.setCheck(true);
                    } else {
                        checkBox.setSelected(false);
                        goodsItem.setCheck(false);
                    }
                    mView.updateAll();

                }
            }
        });
        View iv_add = holder.getView(R.id.iv_add);
        iv_add.setTag(goodsItem);
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    boolean isChecked = goodsItem.isCheck();
                    if (!isChecked){
                        if (StringUtil.isNotEmpty(goodsItem.getColorName())){
                            // 如果sku无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getSkuCode())){
                                ToastUtils.showShort("此sku无条码，无法勾选打印，请先给此sku设置条码！");
                                return;
                            }
                        }else{
                            // 如果商品无条码，不能打印
                            if (StringUtil.isEmpty(goodsItem.getClothingCode())){
                                ToastUtils.showShort("此商品无条码，无法勾选打印，请先给此商品设置条码！");
                                return;
                            }
                        }
                    }
                    // Adding always checks the row, so an unchecked row at 0 becomes checked with
                    // a count of 1.
                    goodsItem.setPrintNum(goodsItem.getPrintNum() + 1);
                    tv_item_goods_num.setText(goodsItem.getPrintNum() + "");
                    checkBox.setSelected(true);
                    goodsItem.setCheck(true);

                    mView.updateAll();

                }
            }

        });

    }
}
