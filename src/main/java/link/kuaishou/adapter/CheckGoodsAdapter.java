/*
 * Binds the goods rows of a stock check being edited: a product image, number and name, book and
 * counted totals, a change marker, and a collapsible SKU list built through CheckGoodsItemAdapter
 * on each bind. Image, edit and delete taps are passed to the view by item id. A delete removes
 * the row locally only after a confirmation dialog. The detail open state is held on the item
 * through isDetail/setDetail. The detail, edit and delete handlers ignore rapid repeat taps
 * through Tools.isFastDoubleClick.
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

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.mine.stock.ICheckGoodsInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CheckGoodsAdapter extends BaseQuickAdapter<SelectGoodItem, BaseViewHolder> {

    /**
     * Receives the image, edit and delete callbacks; it is assigned once in the constructor.
     */
    ICheckGoodsInterface.ICheckGoodsView mView;

    public CheckGoodsAdapter(List<SelectGoodItem> data, ICheckGoodsInterface.ICheckGoodsView mView) {
        super(R.layout.check_pd_item, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectGoodItem item) {
        // setVisible switches between visible and invisible, so the marker's space stays reserved
        // even when it is hidden.
        helper.setVisible(R.id.iv_has_change, item.isSizeHasChange());

        TextView tvDetail = helper.getView(R.id.tv_arrow);
        RecyclerView rvSkuItem = helper.getView(R.id.rv_sku_item);
        // This uses the adapter's own mContext, not the application context used for the image
        // load.
        rvSkuItem.setLayoutManager(new LinearLayoutManager(mContext));
        CheckGoodsItemAdapter checkGoodsItemAdapter = new CheckGoodsItemAdapter(item.getSkuList());
        rvSkuItem.setAdapter(checkGoodsItemAdapter);

        ImageView ivGoodImg = helper.getView(R.id.iv_good_img);
        helper.setText(R.id.tv_goods_id, item.getClothingNo());
        helper.setText(R.id.tv_goods_name, item.getName());
        // setGone with true shows the detail block; the arrow's label and selected state mirror
        // the same flag.
        helper.setGone(R.id.ll_check_item_detail, item.isDetail());
        tvDetail.setSelected(item.isDetail());
        tvDetail.setText(item.isDetail() ? "收起" : "详情");

        // The tag is cleared before the image load and set back to this item afterwards; the click
        // handler compares references, so it acts only for the item bound in this pass.
        ivGoodImg.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getPicUrl(), ivGoodImg);
        helper.setText(R.id.tv_item_zm, "" + item.getZmNum());
        helper.setText(R.id.tv_item_sj, "" + item.getSjNum());
        ivGoodImg.setTag(item);
        ivGoodImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.getImageListData(item.getId());
                }
            }
        });

        ImageView ivEditor = helper.getView(R.id.iv_editor);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        // All three controls carry the current item, so each handler can confirm its view still
        // belongs to that item before acting.
        tvDetail.setTag(item);
        ivEditor.setTag(item);
        ivDelete.setTag(item);

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps inside the fast-double-click window are dropped before the tag
                // check.
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    item.setDetail(!item.isDetail());
                    helper.setGone(R.id.ll_check_item_detail, item.isDetail());
                    tvDetail.setSelected(item.isDetail());
                    tvDetail.setText(item.isDetail() ? "收起" : "详情");
                }
            }
        });

        ivEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    mView.showStyleGoods(item.getId());
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag() == item) {
                    // Nothing changes until the user confirms; cancelling leaves both the row and
                    // the data as they are.
                    DialogUtil.getMessageDialog(mContext, "提示", "是否删除该商品?", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // The row is first removed from the adapter's data, then the view is
                            // called with the position read from the holder and the item id.
                            remove(helper.getLayoutPosition());
                            mView.deleteItem(helper.getLayoutPosition(), item.getId());
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
        });
    }
}
