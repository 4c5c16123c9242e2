/*
 * Binds stock-check result rows: a product image, a number-name title, book stock, counted
 * quantity, a collapsible detail area, and a nested per-SKU list built through
 * CheckDetailSkuAdapter on every bind. Tapping the image passes the clothing id to the view's
 * getImageClothing. The expanded state is kept on each item through isMore/setMore, so it is
 * restored when a recycled row is bound again.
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
import link.kuaishou.m.saleorder.StockCheckShowDetailDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CheckDetailAdapter extends BaseQuickAdapter<StockCheckShowDetailDTO, BaseViewHolder> {

    ICommInterface mView;

    public CheckDetailAdapter(List<StockCheckShowDetailDTO> data, ICommInterface mView) {
        super(R.layout.check_item_layout, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockCheckShowDetailDTO item) {
        ImageView iv_clothing = helper.getView(R.id.iv_clothing);
        // The tag is cleared before the image load and set to the item afterwards; the click
        // handler only acts while the tag is the item bound in this pass.
        iv_clothing.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), iv_clothing);
        iv_clothing.setTag(item);
        iv_clothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.getImageClothing(item.getClothingId());
                }
            }
        });
        helper.setText(R.id.tv_clothing_name, item.getClothingNo() + "-" + item.getClothingName());
        // The empty-string prefix turns the numbers into text, so setText gets a String rather
        // than an int that would be read as a string resource id.
        helper.setText(R.id.tv_zmkc, "" + item.getStockNum());
        helper.setText(R.id.tv_sjkc, "" + item.getCheckQty());

        final TextView tv_more = helper.getView(R.id.tv_more);
        final View llMore = helper.getView(R.id.ll_more);
        // Both branches set the visibility, because the row view is reused and may still carry the
        // previous item's state.
        if (item.isMore()) {
            tv_more.setText("收起↑");
            llMore.setVisibility(View.VISIBLE);
        } else {
            tv_more.setText("展开↓");
            llMore.setVisibility(View.GONE);
        }

        tv_more.setTag(item);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // This flips the model flag and updates the label and the area directly; a
                    // later bind reads the same flag.
                    item.setMore(!item.isMore());
                    if (item.isMore()) {
                        tv_more.setText("收起↑");
                        llMore.setVisibility(View.VISIBLE);
                    } else {
                        tv_more.setText("展开↓");
                        llMore.setVisibility(View.GONE);
                    }
                }
            }
        });

        RecyclerView rv_sku_data = helper.getView(R.id.rv_sku_data);
        rv_sku_data.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // A new layout manager and inner adapter are created on every bind, each wrapping this
        // item's own detail list.
        CheckDetailSkuAdapter checkDetailSkuAdapter = new CheckDetailSkuAdapter(item.getStockCheckDetailDTOList());
        rv_sku_data.setAdapter(checkDetailSkuAdapter);
    }
}
