/*
 * Edits groups of pictures: each PictureBean becomes a card titled by its position, with a remark
 * field and a three-column grid of its images drawn by PictureItemAdapter. Remark edits are
 * written straight back to the item, and the group name is overwritten with the positional title
 * on every bind. In the grid, the delete button removes an image, and in detail mode the main flag
 * first passes to a neighbour. Tapping a placeholder asks OnPictureListener to add pictures for
 * that group, and tapping a real image opens a preview. Long-pressing a real image makes it the
 * group's only main image.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.PictureBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ClearEditText;

public class PictureAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {
    boolean mFromDetail;
    /**
     * Titles are looked up by layout position, so the list is expected to hold at most seven
     * groups.
     */
    String[] positionTxt={"第一组图片","第二组图片","第三组图片","第四组图片","第五组图片","第六组图片","第七组图片"};

    public String[] getPositionTxt() {
        return positionTxt;
    }

    /**
     * Receives the position of the group whose placeholder was tapped; supplying new pictures for
     * it is left to the implementer.
     */
    public interface OnPictureListener{
        void onAddPic(int position);
    }
    /**
     * Called when a placeholder is tapped, with no null check, so the constructor must receive a
     * non-null listener.
     */
    OnPictureListener mOnPictureListener;



    public PictureAdapter(List<PictureBean> data, boolean fromDetail,OnPictureListener onPictureListener) {
        super(R.layout.pic_item, data);
        mFromDetail=fromDetail;
        mOnPictureListener=onPictureListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PictureBean item) {
        helper.setText(R.id.tv_pic_title, positionTxt[helper.getLayoutPosition()]);
        ClearEditText edt_remark=helper.getView(R.id.edt_remark);
        // The group name is taken from the position each time, so it follows the group's current
        // place in the list.
        item.setGroupName(positionTxt[helper.getLayoutPosition()]);
        edt_remark.setTag(item);
        if (edt_remark.getTag()==item){
            edt_remark.setText(StringUtil.isNotEmpty(item.getRemark()) ? item.getRemark() : "");
        }else {
            edt_remark.setText("");
        }
        // The previous watcher is stored under the edt_remark id as a tag key and removed before a
        // new one is added. Otherwise a recycled field would keep writing into every item it
        // showed before.
        Object oldWatcher=edt_remark.getTag(R.id.edt_remark);
        if (oldWatcher instanceof TextWatcher){
            edt_remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        AfterTextWatcher watcher=new AfterTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The tag already points to the new item before setText runs, so the old watcher,
                // still attached during that setText, sees a different tag and leaves its own item
                // untouched.
                if (edt_remark.getTag() ==item){
                    // Empty or null text is stored as an empty string.
                    if (StringUtil.isNotEmpty(s)){
                        item.setRemark(s.toString());
                    }else {
                        item.setRemark("");
                    }
                }
            }
        };
        edt_remark.addTextChangedListener(watcher);
        edt_remark.setTag(R.id.edt_remark, watcher);
        GridLayoutManager manager =new GridLayoutManager(AppHolder.getApplicationContext(),3);
        // The grid adapter works on the item's own image list, so the removals below change the
        // item's data directly.
        final  PictureItemAdapter pictureItemAdapter=new PictureItemAdapter(item.getImgList());
        RecyclerView rvItem=helper.getView(R.id.rv_pic_item);
        rvItem.setLayoutManager(manager);
        rvItem.setAdapter(pictureItemAdapter);
        pictureItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.iv_del){
                    if (mFromDetail){
                        // In detail mode, deleting a main image at position 0 passes the flag to
                        // position 1 only when there are at least 3 entries. Deleting a main image
                        // at any later position passes the flag to the entry before it. With 2
                        // entries and the main at 0, no image is left marked main.
                        int size=item.getImgList().size();
                        if (item.getImgList().get(position).isIs_main()){//要删除的元素是主图
                            if (position==0){
                                if (size>=3){
                                    item.getImgList().get(position+1).setIs_main(true);
                                }
                            }else {
                                item.getImgList().get(position-1).setIs_main(true);
                            }
                        }
                    }
                    // The entry is removed from the item's list and the whole grid is redrawn.
                    item.getImgList().remove(position);
                    pictureItemAdapter.notifyDataSetChanged();

                }else  if(view.getId()==R.id.iv_img){
                    if (item.getImgList().get(position).isIs_default()){//进去选择图片
                        // The group's layout position is passed, not the tapped image's position.
                        mOnPictureListener.onAddPic(helper.getLayoutPosition());
                    }else {//放大图片
                        // Only non-placeholder images are collected, with the local path preferred
                        // over the network URL. The preview opens at the tapped grid position.
                        ArrayList<String> urls=new ArrayList<String>();
                        for (ImgBean bean :item.getImgList()){
                            if (!bean.isIs_default()) {
                                if (StringUtil.isNotEmpty(bean.getLocalUrl())){
                                    urls.add(bean.getLocalUrl());
                                }else {
                                    urls.add(bean.getNetUrl());
                                }

                            }
                        }
                        KsImagePreActivity.ImagePreHasPosition(mContext,urls,position);
                    }
                }
            }
        });
        pictureItemAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.iv_img){
                    // Marks exactly the pressed entry as main and clears the flag on every other
                    // entry, placeholders included. Returning true consumes the long press.
                    if (!item.getImgList().get(position).isIs_default()){//添加默认图不做处理
                        int size=item.getImgList().size();
                        for (int i=0;i<size;i++){
                            if (i==position){
                                item.getImgList().get(i).setIs_main(true);
                            }else {
                                item.getImgList().get(i).setIs_main(false);
                            }
                        }
                        pictureItemAdapter.notifyDataSetChanged();
                    }

                }

                return true;
            }
        });
    }
}
