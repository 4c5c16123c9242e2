/*
 * Shows picked photos as a grid limited to size entries, 5 by default. A default entry shows the
 * add-photo placeholder, while other entries load their local path when present and the network
 * address otherwise. Per-item flags toggle the delete, main and uploading marks, and taps and long
 * taps go to the adapter's child listeners.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgBean;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class SuggestImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    int size=5;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public SuggestImgAdapter(int layoutResId, List<ImgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        if(item.isIs_default()){
            imageView.setImageResource(R.mipmap.ic_remark_photo);
        }else{
            // The local path wins over the network address, so an entry that has both shows the
            // local copy.
            if(StringUtil.isNotEmpty(item.getLocalUrl())){
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getLocalUrl(), imageView);
            }else{
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getNetUrl(), imageView);
            }
        }
        // setVisible keeps hidden marks in place as invisible, so the cell layout stays fixed.
        helper.setVisible(R.id.iv_del,item.isShow_arrow());
        helper.setVisible(R.id.tv_main,item.isIs_main());
        helper.setVisible(R.id.fl_loading,item.isUploading());
        helper.addOnClickListener(R.id.iv_del,R.id.iv_img);
        helper.addOnLongClickListener(R.id.iv_img);
    }

    @Override
    public int getItemCount() {
        int count=0;
        // With size 5 and 7 entries, only the first 5 rows are shown; the data list itself is not
        // trimmed.
        if(getData()!=null&&getData().size()>size){
            count=size;
        }else{
            count=super.getItemCount();
        }
        return count;
    }
}
