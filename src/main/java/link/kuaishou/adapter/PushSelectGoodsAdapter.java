/*
 * Binds goods entries to a selectable list with image, name, number, price, status badges and an
 * optional stock row. Selection state lives in two maps owned by the view, both keyed by clothing
 * id: getSelectGoods maps to a selected amount string, and getList maps to the entry itself. A row
 * is drawn as selected only when its id is in both maps. Tapping the select icon flips the entry's
 * select flag, updates the row, and reports the change to the view through setPlPrice. The edit
 * icon passes the entry to the view's jumpToSelectTypeFragment.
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

public class PushSelectGoodsAdapter extends BaseQuickAdapter<ClothingInfoPageDTO, BaseViewHolder> {
    private IQuoSelectGoodsInterface.ISelectGoodsView mView;
    /**
     * The price block is shown only when this is false, because setGone's boolean means visible.
     */
    private final boolean mIsHide;
    /**
     * Lets an unselected row show its default price struck through when it differs from the
     * current price.
     */
    private boolean mShowOldPrice;

    public PushSelectGoodsAdapter(List<ClothingInfoPageDTO> data, IQuoSelectGoodsInterface.ISelectGoodsView view, boolean hidePrice, boolean showOldPrice) {
        super(R.layout.push_select_goods_item, data);
        mView = view;
        mIsHide = hidePrice;
        mShowOldPrice = showOldPrice;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final ClothingInfoPageDTO goodsItem) {
        // setGone's flag means visible, so the status icon shows only when getClothingStatus is 0.
        viewHolder.setGone(R.id.iv_stop, goodsItem.getClothingStatus() == 0);// 0 停用 1正常

        // The online icon shows only for an online value of 0; a null value hides it.
        if (goodsItem.getOnline() != null) {
            viewHolder.setGone(R.id.iv_online,  goodsItem.getOnline() == 0);

        } else {
            viewHolder.setGone(R.id.iv_online,  false);

        }

        View llPd = viewHolder.getView(R.id.ll_pd);
        TextView goodsPdTime = viewHolder.getView(R.id.goods_pd_time);
        TextView tvPdYNum = viewHolder.getView(R.id.tv_pd_y_num);
        TextView tvPdKNum = viewHolder.getView(R.id.tv_pd_k_num);
        viewHolder.setGone(R.id.ll_goods_price, !mIsHide);
        TextView goodsShopcountDefault = viewHolder.getView(R.id.goods_shopcount_default);


        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) viewHolder.getView(R.id.imageview));

        viewHolder.setOnClickListener(R.id.iv_editor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.jumpToSelectTypeFragment(goodsItem);

            }
        });
        // The stock row appears only for from-view codes 30 and 31, with 31 labelled "样衣数" and 30
        // labelled "次品数". Every other code hides the row and clears both texts so recycled rows
        // show nothing stale.
        if (mView.getFromView() == 30 || mView.getFromView() == 31) {
            if (mView.getFromView() == 31) {
                viewHolder.setText(R.id.tv_stock_label, "样衣数");

            } else {
                viewHolder.setText(R.id.tv_stock_label, "次品数");

            }
            viewHolder.setGone(R.id.ll_goods_stock, true);
            viewHolder.setText(R.id.tv_stock_num, goodsItem.getStockNum() + "");

        } else {
            viewHolder.setGone(R.id.ll_goods_stock, false);
            viewHolder.setText(R.id.tv_stock_num,  "");
            viewHolder.setText(R.id.tv_stock_label,  "");
        }
        viewHolder.setText(R.id.goods_name, goodsItem.getClothingName());
        viewHolder.setText(R.id.goods_number, goodsItem.getClothingNo());

        llPd.setVisibility(View.GONE);
        goodsPdTime.setVisibility(View.GONE);

        //获取已选的商品
        final Map<String, String> selectGoods = this.mView.getSelectGoods();
        Map<String, ClothingInfoPageDTO> list = this.mView.getList();
        final ImageView iv_select = viewHolder.getView(R.id.iv_select);
        // 判断当前商品是否被选中
        if (selectGoods.containsKey(goodsItem.getClothingId()) && list.containsKey(goodsItem.getClothingId())) {
            list.get(goodsItem.getClothingId()).getPrice();
            viewHolder.setText(R.id.goods_shopcount, "￥" + Tools.getNumber(goodsItem.getPrice()));
            goodsShopcountDefault.setVisibility(View.GONE);
            goodsShopcountDefault.setText("");
            viewHolder.setVisible(R.id.ll_num, true);
            goodsItem.setSelect(true);
            iv_select.setSelected(true);
            viewHolder.setGone(R.id.iv_editor, true);
            viewHolder.setText(R.id.tv_pack_num, "");

            //设置已选的金额
            viewHolder.setText(R.id.order_select_count, Tools.getPriceDeformat(Double.valueOf(selectGoods.get(goodsItem.getClothingId()))));
        } else {
            viewHolder.setText(R.id.goods_shopcount, "￥" + Tools.getNumber(goodsItem.getPrice()));
            // The struck-through default price appears only when it differs from the current price
            // and mShowOldPrice is set. It is formatted with Constant.DEFAULT_DECIMAL_FORMAT
            // rather than Tools.getNumber.
            if (goodsItem.getDefaultPrice() != goodsItem.getPrice()) {
                goodsShopcountDefault.setVisibility(mShowOldPrice ? View.VISIBLE : View.GONE);

                goodsShopcountDefault.setText(Tools.getStrikethroughSpanText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(goodsItem.getDefaultPrice()))));
            } else {
                goodsShopcountDefault.setVisibility(View.GONE);
                goodsShopcountDefault.setText("");
            }
            viewHolder.setVisible(R.id.ll_num, false);
            viewHolder.setGone(R.id.iv_editor, false);
            iv_select.setSelected(false);
            goodsItem.setSelect(false);
            viewHolder.setText(R.id.order_select_count, "");
            viewHolder.setText(R.id.tv_pack_num, "");

        }
        // The tag is checked by identity in onClick, so a recycled view bound to another entry
        // ignores the tap.
        iv_select.setTag(goodsItem);

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    // The new state is the inverse of the entry's flag and is mirrored back to it.
                    // Selecting shows the amount row with the current price and calls
                    // setPlPrice(entry, false); deselecting hides and clears the row and calls
                    // setPlPrice(entry, true). The edit icon is then shown only while the entry is
                    // selected.
                    iv_select.setSelected(!goodsItem.isSelect());
                    goodsItem.setSelect(iv_select.isSelected());
                    if (goodsItem.isSelect()) {
                        viewHolder.setVisible(R.id.ll_num, true);
                        viewHolder.setText(R.id.order_select_count, "￥" + Tools.getNumber(goodsItem.getPrice()));

                        mView.setPlPrice(goodsItem, false);
                    } else {
                        viewHolder.setVisible(R.id.ll_num, false);
                        viewHolder.setText(R.id.order_select_count, "");

                        mView.setPlPrice(goodsItem, true);

                    }

                    viewHolder.setGone(R.id.iv_editor, goodsItem.isSelect());


                }
            }
        });

    }
}
