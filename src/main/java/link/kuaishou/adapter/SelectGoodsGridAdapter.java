/*
 * Fills clothing items for a goods-picking screen. The layout id comes from the caller, so
 * different item layouts can share one binding as long as they use the same view ids. The screen
 * mode and the selection state are read from the ISelectGoodsView on each bind. convert sets the
 * markers and the optional history and stock rows. Mode 18 then gets a stock and gain/loss view
 * built from getList. Other modes get a price view with the selected count for items found in both
 * selection maps. Prices appear without a currency sign, and the original price is wrapped in
 * parentheses.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.p.saleorder.ISelectGoodsInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class SelectGoodsGridAdapter extends BaseQuickAdapter<ClothingInfoPageDTO, BaseViewHolder> {

    /**
     * Source of the mode code, the selected-count map and the per-clothing order map. It also
     * receives item taps.
     */
    private ISelectGoodsInterface.ISelectGoodsView mView;
    /**
     * When true, the ll_goods_price row is hidden, because setGone takes a show flag.
     */
    private final boolean mIsHide;
    /**
     * 是否显示原价格
     */
    private boolean mShowOldPrice;

    boolean isGrid;

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    /**
     * The supplied layout must contain every view id that convert fetches. ll_pd, goods_pd_time
     * and goods_shopcount_default are fetched and used directly, with no check.
     */
    public SelectGoodsGridAdapter(int layoutResId,List<ClothingInfoPageDTO> data, boolean isGrid ,  ISelectGoodsInterface.ISelectGoodsView view, boolean isHide , boolean isShowOldPrice) {
        super(layoutResId, data);
        this.mView = view;
        this.mIsHide =isHide;
        this.mShowOldPrice = isShowOldPrice;
        this.isGrid = isGrid;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ClothingInfoPageDTO goodsItem) {

        int clothingStatus = goodsItem.getClothingStatus();
        // Status 0 shows the iv_stop marker. Every other status hides it.
        if (clothingStatus == 0) {
            helper.setGone(R.id.iv_stop, true);
        } else {
            helper.setGone(R.id.iv_stop, false);
        }

        // The boxed online value is null-checked before unboxing. Null and non-zero values hide
        // iv_online, and 0 shows it.
        if(goodsItem.getOnline()!=null){
            int clothingOnLineStatus = goodsItem.getOnline();
            if (clothingOnLineStatus == 0) {
                helper.setGone(R.id.iv_online, true);
            } else {
                helper.setGone(R.id.iv_online, false);
            }
        }else{
            helper.setGone(R.id.iv_online,false);
        }


        // The same four mode codes as the list adapter show the taken quantity. This label is
        // shorter, without the word history.
        if (mView.getFromView() == 2
                || mView.getFromView() == 8
                || mView.getFromView() == 19
                || mView.getFromView() == 20
                ) {
            //下单历史拿货
            helper.setGone(R.id.goods_total_qty, true);
            helper.setText(R.id.goods_total_qty, "(拿货数量：" + goodsItem.getTotalSaleQty() + ")");
        }else{
            helper.setGone(R.id.goods_total_qty, false);
            helper.setText(R.id.goods_total_qty, "");
        }
        View llPd = helper.getView(R.id.ll_pd);
        TextView goodsPdTime = helper.getView(R.id.goods_pd_time);
        TextView pdYNum = helper.getView(R.id.tv_pd_y_num);
        TextView pdKNum = helper.getView(R.id.tv_pd_k_num);
        helper.setGone(R.id.ll_goods_price, !mIsHide);
        TextView shopcountDefault = helper.getView(R.id.goods_shopcount_default);

        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) helper.getView(R.id.imageview));
        // The listener is replaced on each bind, so the captured item always matches the row's
        // current data.
        helper.setOnClickListener(R.id.order_select_goods_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.jumpToSelectTypeFragment(goodsItem);
            }
        });
        // Codes 30 and 31 show the stock number. 31 labels it as sample count and 30 as defect
        // count. Other codes hide the row and clear both texts.
        if (mView.getFromView() == 30 || mView.getFromView() == 31){
            if (mView.getFromView() == 31){
                helper.setText(R.id.tv_stock_label , "样衣数");
            }else{
                helper.setText(R.id.tv_stock_label , "次品数");
            }
            helper.setGone(R.id.ll_goods_stock, true);
            helper.setText(R.id.tv_stock_num, goodsItem.getStockNum()+"");
        }else{
            helper.setGone(R.id.ll_goods_stock, false);
            helper.setText(R.id.tv_stock_num, "");
            helper.setText(R.id.tv_stock_label, "");
        }

        // Mode 18 shows the clothing number with the name and the current stock, and hides the
        // selected-count area.
        if (mView.getFromView() == 18) {
            helper.setText(R.id.goods_name, goodsItem.getClothingNo() + "/" + goodsItem.getClothingName());
            helper.setText(R.id.goods_number, "库存  " + goodsItem.getStockNum());
            helper.setGone(R.id.ll_num, false);
            Map<String, SaleOrderClothingDTO> list = mView.getList();
            // For an item in getList, ykNum is summed by sign over every size of every info. For
            // example, sizes +2, +1 and -4 give a gain of 3 and a loss of 4. Items not in the map
            // show the last check date instead.
            if (list.containsKey(goodsItem.getClothingId())){
                Iterator<SaleOrderClothingInfoDTO> iterator = list.get(goodsItem.getClothingId()).getClothingInfoDTOS().iterator();
                int yNum = 0;
                int kNum = 0;
                while (iterator.hasNext()){
                    SaleOrderClothingInfoDTO info = iterator.next();
                    Iterator<ClothingChooseSizeDTO> sizes = info.getSizeList().iterator();
                    while (sizes.hasNext()){
                        ClothingChooseSizeDTO size = sizes.next();
                        if (size.getYkNum() > 0 ){
                            yNum = yNum + size.getYkNum();
                        }else{
                            kNum = kNum + Math.abs(size.getYkNum());
                        }
                    }
                }
                llPd.setVisibility(View.VISIBLE);
                goodsPdTime.setVisibility(View.GONE);
                pdYNum.setText("盘盈 " + yNum);
                pdKNum.setText("盘亏 " + kNum);
            } else {
                llPd.setVisibility(View.GONE);
                goodsPdTime.setVisibility(View.VISIBLE);
                // With no check date, the label stays visible but empty.
                if (StringUtil.isEmpty(goodsItem.getLastCheckDate())) {
                    goodsPdTime.setText("");
                } else {
                    goodsPdTime.setText("最近盘点  " + goodsItem.getLastCheckDate());
                }
            }

        } else {
            helper.setText(R.id.goods_name, goodsItem.getClothingName());
            if (StringUtil.isNotEmpty(goodsItem.getSupplyClothingNo())) {
                helper.setText(R.id.goods_number, goodsItem.getClothingNo()
                        + "(供应商款号: " + goodsItem.getSupplyClothingNo() + ")");
            } else {
                helper.setText(R.id.goods_number, goodsItem.getClothingNo());
            }
            llPd.setVisibility(View.GONE);
            goodsPdTime.setVisibility(View.GONE);
            // Both maps must hold the clothing id. The count comes from getSelectGoods, and the
            // price and pack number come from getList. Otherwise the item is treated as
            // unselected.
            Map selectGoods = mView.getSelectGoods();
            Map<String, SaleOrderClothingDTO> goodsInfo = mView.getList();
            if (selectGoods.containsKey(goodsItem.getClothingId()) && goodsInfo.containsKey(goodsItem.getClothingId())) {
                double mPrice = goodsInfo.get(goodsItem.getClothingId()).getPrice();
                int packNum = goodsInfo.get(goodsItem.getClothingId()).getSelectPackNum();
                // Any exact difference between the edited price and the default shows the edited
                // price. The default, in parentheses, is shown beside it only when mShowOldPrice
                // is true.
                if (mPrice != goodsItem.getDefaultPrice()) {
                    helper.setText(R.id.goods_shopcount, "" + Tools.getNumber(mPrice));
                    if (mShowOldPrice) {
                        shopcountDefault.setVisibility(View.VISIBLE);
                    }else {
                        shopcountDefault.setVisibility(View.GONE);
                    }
                    // The default price goes through DEFAULT_DECIMAL_FORMAT, is wrapped in
                    // parentheses, and is passed with begin and end arguments of 1.
                    shopcountDefault.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(goodsItem.getDefaultPrice())) + ")" ,1 ,1));
                } else {
                    helper.setText(R.id.goods_shopcount, "" + Tools.getNumber(goodsItem.getDefaultPrice()));
                    shopcountDefault.setVisibility(View.GONE);
                    shopcountDefault.setText("");
                }
                helper.setVisible(R.id.ll_num, true);
                // A pack number above 1 adds a label such as "x3". The count text is identical in
                // both branches.
                if (packNum > 1) {
                    helper.setText(R.id.tv_pack_num, "x" + packNum);
                    helper.setText(R.id.order_select_count, selectGoods.get(goodsItem.getClothingId()) + "");
                } else {
                    helper.setText(R.id.tv_pack_num, "");
                    helper.setText(R.id.order_select_count, selectGoods.get(goodsItem.getClothingId()) + "");
                }

            } else {
                // The unselected price is the item's list price, compared against the default to
                // decide on the parenthesised original.
                helper.setText(R.id.goods_shopcount, "" + Tools.getNumber(goodsItem.getPrice()));
                if (goodsItem.getDefaultPrice() != goodsItem.getPrice()) {
                    if (mShowOldPrice) {
                        shopcountDefault.setVisibility(View.VISIBLE);
                    }else {
                        shopcountDefault.setVisibility(View.GONE);
                    }
                    shopcountDefault.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(goodsItem.getDefaultPrice())) + ")" ,1 ,1));
                } else {
                    shopcountDefault.setVisibility(View.GONE);
                    shopcountDefault.setText("");
                }
                // Clears the count and pack texts so a recycled row never shows another item's
                // selection.
                helper.setVisible(R.id.ll_num, false);
                helper.setText(R.id.order_select_count, "");
                helper.setText(R.id.tv_pack_num, "");
            }
        }
    }
}
