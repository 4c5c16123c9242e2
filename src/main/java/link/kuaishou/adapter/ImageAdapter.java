/*
 * Shows a grid of ImgBean thumbnails with an upload overlay on each. Tapping one opens
 * KsImagePreActivity over all images in the adapter, starting at the tapped position.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ImageAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    public ImageAdapter(int layoutResId, List<ImgBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        final ImageView iv = helper.getView(R.id.iv_img);
        // The delete icon is hidden on every bind, yet its click is still registered on the next
        // line.
        helper.setVisible(R.id.iv_del,false);
        // Items that are still uploading show the fl_loading overlay; it is set on every bind so
        // recycled holders do not keep it.
        helper.setVisible(R.id.fl_loading,item.isUploading());
        helper.addOnClickListener(R.id.iv_del);

        // For display, the network URL is preferred and the local path is the fallback.
        if(StringUtil.isNotEmpty(item.getNetUrl())){
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getNetUrl(),iv);
        }else{
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getLocalUrl(),iv);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> datas=new ArrayList<>();
                // The preview list uses the opposite order, local path first and network URL
                // second, with one entry per ImgBean so indexes line up with adapter positions.
                for(ImgBean imgBean:getData()){
                    if(StringUtil.isNotEmpty(imgBean.getLocalUrl())){
                        datas.add(imgBean.getLocalUrl());
                    }else{
                        datas.add(imgBean.getNetUrl());
                    }
                }
                //进入预览发图页面
                KsImagePreActivity.ImagePreHasPosition(mContext,datas,helper.getLayoutPosition());
            }
        });
    }
}
