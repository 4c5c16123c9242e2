/*
 * Binds one row for each garment in a goods picker: image, name, number, status badges, price, an
 * optional stock figure and, for garments already picked, the chosen quantity. The view supplies
 * the source screen through getFromView and two maps keyed by clothing id, one of picked
 * quantities and one of picked items. A row counts as picked only when its id is in both maps.
 * Tapping the row hands the item to the view's jumpToSelectTypeFragment.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.p.saleorder.IQuoSelectGoodsInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class QuoSelectGoodsAdapter extends BaseQuickAdapter<ClothingInfoPageDTO, BaseViewHolder> {
    private IQuoSelectGoodsInterface.ISelectGoodsView mView;
    /**
     * mIsHide decides whether the price block is shown; mShowOldPrice decides whether a differing
     * default price appears struck through.
     */
    private final boolean mIsHide;
    private boolean mShowOldPrice = false;

    public QuoSelectGoodsAdapter(List<ClothingInfoPageDTO> list, IQuoSelectGoodsInterface.ISelectGoodsView mView, boolean isHide, boolean mShowOldPrice) {
        super(R.layout.order_select_goods_item, list);
        this.mView = mView;
        this.mIsHide = isHide;
        this.mShowOldPrice = mShowOldPrice;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ClothingInfoPageDTO goodsItem) {

        // setGone shows the view when the condition is true, so the stop badge appears for status
        // 0 and the online badge for online 0; a null online flag hides that badge.
        baseViewHolder.setGone(R.id.iv_stop,goodsItem.getClothingStatus() == 0 );
        if (goodsItem.getOnline() != null) {
            baseViewHolder.setGone(R.id.iv_online, goodsItem.getOnline() == 0);
        } else {
            baseViewHolder.setGone(R.id.iv_online, false );
        }
        View llPd = baseViewHolder.getView(R.id.ll_pd);
        TextView tvPdTime = baseViewHolder.getView(R.id.goods_pd_time);
        TextView tvPdYNum = baseViewHolder.getView(R.id.tv_pd_y_num);
        TextView tvPdKNum = baseViewHolder.getView(R.id.tv_pd_k_num);

        //mIsHide = false 为正常查询  显示价格文本框
        baseViewHolder.setGone(R.id.ll_goods_price, !mIsHide);
        TextView goodsShopcountDefault = baseViewHolder.getView(R.id.goods_shopcount_default);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) baseViewHolder.getView(R.id.imageview));

        //点击item
        baseViewHolder.setOnClickListener(R.id.order_select_goods_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.jumpToSelectTypeFragment(goodsItem);

            }
        });
        // Only source screens 30 and 31 show a stock figure, labelled 样衣数 for 31 and 次品数 for 30.
        // Every other screen hides the row and blanks both texts, so a recycled row shows nothing
        // stale.
        if(mView.getFromView() == 30 || mView.getFromView() == 31){
            if(mView.getFromView() == 31)
                baseViewHolder.setText(R.id.tv_stock_label,"样衣数");
            else
                baseViewHolder.setText(R.id.tv_stock_label,"次品数");
            baseViewHolder.setGone(R.id.ll_goods_stock, true);
            baseViewHolder.setText(R.id.tv_stock_num,goodsItem.getStockNum()+"");
        }else{
            baseViewHolder.setGone(R.id.ll_goods_stock, false);
            baseViewHolder.setText(R.id.tv_stock_num,"");
            baseViewHolder.setText(R.id.tv_stock_label,"");
        }

        baseViewHolder.setText(R.id.goods_name,goodsItem.getClothingName());
        baseViewHolder.setText(R.id.goods_number,goodsItem.getClothingNo());
        // The pd block and its time text are always hidden in this list.
        llPd.setVisibility(View.GONE);
        //hide 隐藏掉
        tvPdTime.setVisibility(View.GONE);
        //将已选数量放进去
        Map<String, String> descItem = mView.getSelectGoods();
        Map<String,ClothingInfoPageDTO> list =  mView.getList();
        // The picked quantity is a string; it must parse as a number, or Double.valueOf throws
        // before the text is set.
        if (descItem.containsKey(goodsItem.getClothingId()) && list.containsKey(goodsItem.getClothingId())) {
            list.get(goodsItem.getClothingId()).getPrice();
            baseViewHolder.setText(R.id.goods_shopcount, "￥" + Tools.getNumber(goodsItem.getPrice()));
            goodsShopcountDefault.setVisibility(View.GONE);
            goodsShopcountDefault.setText("");
            // setVisible switches between VISIBLE and INVISIBLE, so the quantity block keeps its
            // space in unpicked rows.
            baseViewHolder.setVisible(R.id.ll_num, true);
            baseViewHolder.setText(R.id.tv_pack_num,"");

            baseViewHolder.setText(R.id.order_select_count, Tools.getPriceDeformat(Double.valueOf(descItem.get(goodsItem.getClothingId()))));


        } else {

            baseViewHolder.setText(R.id.goods_shopcount, "￥" + Tools.getNumber(goodsItem.getPrice()));

            // Example: a price of 80 against a default of 100 takes this branch, so the
            // struck-through default shows only when mShowOldPrice is true; equal prices hide the
            // text and clear it.
            if (goodsItem.getDefaultPrice() != goodsItem.getPrice()) {

                goodsShopcountDefault.setVisibility(mShowOldPrice ? View.VISIBLE : View.GONE);
                goodsShopcountDefault.setText(Tools.getStrikethroughSpanText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(goodsItem.getDefaultPrice()))));

            } else {
                goodsShopcountDefault.setVisibility(View.GONE);
                goodsShopcountDefault.setText("");
            }

            baseViewHolder.setVisible(R.id.ll_num, false);
            baseViewHolder.setText(R.id.order_select_count, "");
            baseViewHolder.setText(R.id.tv_pack_num,"");
        }
    }
}
