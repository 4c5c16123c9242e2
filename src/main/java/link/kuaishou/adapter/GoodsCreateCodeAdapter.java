/*
 * Binds goods rows for choosing items to create codes for, showing name, number and image. Tapping
 * the arrow flips the item's check flag, updates the arrow's selected state and passes the item to
 * the view through itemCheck.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.IGoodsCreateCodeInterface;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class GoodsCreateCodeAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {
    IGoodsCreateCodeInterface.IGoodsCreateCodeView mView;

    public GoodsCreateCodeAdapter(List<GoodsItem> data, IGoodsCreateCodeInterface.IGoodsCreateCodeView mview) {
        super(R.layout.goods_create_code_item, data);
        mView = mview;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem item) {

        helper.setText(R.id.goods_name, item.getClothingName());
        helper.setText(R.id.tv_goods_no, item.getClothingNo());

        ImageView imageView = helper.getView(R.id.imageview);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), imageView);

        ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        iv_arrow.setTag(item);
        // The check state is kept on the GoodsItem, so the arrow is restored correctly when
        // holders are recycled.
        iv_arrow.setSelected(item.isCheck());
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is compared by reference, so the handler acts only on the item bound
                // with it.
                if (view.getTag() == item) {
                    item.setCheck(!item.isCheck());
                    iv_arrow.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });
    }
}
