/*
 * Shows goods detail images in a list and opens a full-screen preview when one is tapped. The
 * preview gets every non-empty image URL of the current data and the tapped image's position among
 * them.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class GoodsDetailImgAdapter extends BaseQuickAdapter<AddClothingImageDTO, BaseViewHolder> {

    public GoodsDetailImgAdapter(List<AddClothingImageDTO> data) {
        super(R.layout.goods_detail_img, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AddClothingImageDTO item) {

        ImageView iv_detail = helper.getView(R.id.iv_detail);
        // Falls back to default_img while loading or when the URL gives no image.
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), R.mipmap.default_img, iv_detail);
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap from the current data, so later list changes are reflected.
                // Items with empty URLs are left out, so the tapped item's place is counted among
                // the URLs kept before it.
                ArrayList<String> urls = new ArrayList<>();
                int position = 0;
                for (AddClothingImageDTO dto : GoodsDetailImgAdapter.this.getData()) {
                    // Matched by reference, not equals. The index is read before the tapped item's
                    // own URL is added, so with items [A, B(empty URL), C], tapping C gives
                    // position 1. Tapping an item whose URL is empty points at the next kept URL.
                    if (dto == item) {
                        position = urls.size();
                    }
                    if (StringUtil.isNotEmpty(dto.getImageUrl())) {
                        urls.add(dto.getImageUrl());
                    }
                }
                KsImagePreActivity.ImagePreHasPosition(mContext, urls, position, true);
            }
        });
    }

}
