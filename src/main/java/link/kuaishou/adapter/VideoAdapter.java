/*
 * Shows one card per PictureBean video group, titled from positionTxt by its list position, with
 * an editable remark and a nested three-column grid of that group's ImgBean entries. The remark
 * field writes back into the bound bean through a TextWatcher kept in a keyed view tag. The nested
 * VideoItemAdapter works directly on the bean's own image list, so deletions change the list the
 * caller holds. Taps on a placeholder or on a real entry go to OnPictureListener with the outer
 * group's position.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.PictureBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ClearEditText;

public class VideoAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    //是否来自订单详情
    boolean mFromDetail;

    /**
     * Seven labels; convert indexes this array by layout position, so an eighth group would throw
     * ArrayIndexOutOfBoundsException.
     */
    String[] positionTxt={"第一组视频","第二组视频",
            "第三组视频","第四组视频",
            "第五组视频","第六组视频",
            "第七组视频",};

    public String[] getPositionTxt() {
        return positionTxt;
    }

    OnPictureListener mOnPictureListener;



    public VideoAdapter(List<PictureBean> data, boolean bool, OnPictureListener onPictureListener) {
        super(R.layout.pic_item, data);
        mFromDetail = bool;
        mOnPictureListener = onPictureListener;

    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBean item) {
        helper.setText(R.id.tv_pic_title,positionTxt[helper.getLayoutPosition()]);
        //设置备注
        ClearEditText edt_remark = helper.getView(R.id.edt_remark);
        item.setGroupName(positionTxt[helper.getLayoutPosition()]);
        // Rows are recycled, so the watcher attached on an earlier bind is read from the keyed tag
        // and removed; without this, watchers pile up on the field and every keystroke runs all of
        // them.
        Object oldWatcher = edt_remark.getTag(R.id.edt_remark);
        if (oldWatcher instanceof TextWatcher) {
            edt_remark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        edt_remark.setTag(item);
        if (edt_remark.getTag() == item) {
            edt_remark.setText(StringUtil.isNotEmpty(item.getRemark()) ? item.getRemark() : "");
        } else {
            edt_remark.setText("");
        }
        AfterTextWatcher remarkWatcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The tag check stops a watcher from writing into a bean once its view has been
                // rebound to another item; cleared text is stored as an empty string.
                if (edt_remark.getTag() == item) {
                    if (StringUtil.isNotEmpty(s)) {
                        item.setRemark(s.toString());
                    } else {
                        item.setRemark("");
                    }
                }
            }
        };
        // The watcher is added after the setText above, so loading the stored remark does not fire
        // it. The plain tag holds the item and the keyed tag holds the watcher, so the two setTag
        // calls do not overwrite each other.
        edt_remark.addTextChangedListener(remarkWatcher);
        edt_remark.setTag(R.id.edt_remark, remarkWatcher);

        //视频
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        VideoItemAdapter pictureItemAdapter = new VideoItemAdapter(item.getImgList());
        RecyclerView recyclerView = helper.getView(R.id.rv_pic_item);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(pictureItemAdapter);
        pictureItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.iv_del) {
                    //处理真实数据
                    if (mFromDetail) {
                        // If the deleted entry is the main one, the flag moves to a neighbour. At
                        // index 0 it moves to index 1, but only when the list has at least three
                        // entries. Otherwise it moves to the previous entry; for example, deleting
                        // a main entry at index 2 of four marks index 1.
                        int size = item.getImgList().size();
                        if (item.getImgList().get(position).isIs_main()) {
                            if (position == 0) {
                                if (size >= 3) {
                                    item.getImgList().get(position + 1).setIs_main(true);
                                }
                            } else {
                                item.getImgList().get(position - 1).setIs_main(true);
                            }
                        }

                    }

                    // Removal runs whether or not mFromDetail is set; only the main-flag handover
                    // depends on it.
                    item.getImgList().remove(position);
                    pictureItemAdapter.notifyDataSetChanged();
                }
                else if (view.getId() == R.id.iv_img) {

                    if (item.getImgList().get(position).isIs_default()) {
                        mOnPictureListener.onAddPic(helper.getLayoutPosition());
                    } else {
                      mOnPictureListener.toVideo(helper.getLayoutPosition());
                    }
                }
            }
        });

    }

    /**
     * Both callbacks receive the outer group's layout position, not the index inside the nested
     * grid.
     */
    public interface OnPictureListener {

        void onAddPic(int position);


        void toVideo(int position);
    }

}
