/*
 * Binds each QuotationClothingDTO of a quotation as a read-only row. The row shows the image,
 * number and name, color, size, the original price struck through inside an "(原价: …)" label, and
 * the quoted price, both formatted with Tools.getPriceDeformat. The only interaction is a tap on
 * the image, which asks the IPreOrderDetailView for that clothing's images. The tap is guarded by
 * the item tag, so a view bound to another item does nothing.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.p.mine.kdb.IPltkDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class PltkDetailAdapter extends BaseQuickAdapter<QuotationClothingDTO, BaseViewHolder> {

    private IPltkDetailInterface.IPreOrderDetailView mView;
    public PltkDetailAdapter(List<QuotationClothingDTO> data, IPltkDetailInterface.IPreOrderDetailView view) {
        super(R.layout.quotation_detail_item_layout, data);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuotationClothingDTO item) {
        helper.setText(R.id.tv_label, "价格");

        ImageView ivGroupInfo = helper.getView(R.id.order_select_goods_url);
        // The tag is cleared before the image load and set to the item only afterwards, which is
        // the value the click guard compares against.
        ivGroupInfo.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivGroupInfo);
        ivGroupInfo.setTag(item);
        ivGroupInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item) {
                    mView.getImageClothing(item.getClothingId());
                }
            }
        });
        helper.setText(R.id.order_select_goods_group_name, item.getClothingNo() + "  "  +item.getClothingName());
        helper.setText(R.id.tv_clothing_color, item.getColorStr());
        helper.setText(R.id.tv_clothing_size, item.getSizeStr());
        TextView tvOldPric = helper.getView(R.id.tv_old_price);
        // The strikethrough span is given offsets 5 and 1 instead of covering the whole label
        // text.
        tvOldPric.setText(Tools.getStrikethroughSpanTextBeginAndEnd("(原价: " +  Tools.getPriceDeformat(item.getOldPrice()) + ")", 5,1));
        //报价
        helper.setText(R.id.tv_bj_price, Tools.getPriceDeformat(item.getPrice()));


    }


}
