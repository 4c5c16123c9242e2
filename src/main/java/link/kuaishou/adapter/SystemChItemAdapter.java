/*
 * Lists template values as removable rows. The user may delete any row except the last one; the
 * owner is told through SystemSettingAdapter.OnSelectListener before the row leaves the list.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;

public class SystemChItemAdapter extends BaseQuickAdapter<TempLateValueJsonDTO, BaseViewHolder> {

    SystemSettingAdapter.OnSelectListener mOnSelectListener;
    public SystemChItemAdapter(List<TempLateValueJsonDTO> data, SystemSettingAdapter.OnSelectListener onSelectListener  ) {
        super(R.layout.sys_ch_item, data);
        mOnSelectListener = onSelectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TempLateValueJsonDTO item) {
        helper.setText(R.id.tv_chwz, item.getValue());

        //删除
        ImageView ivDel = helper.getView(R.id.iv_del);
        ivDel.setTag(item);
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // Counts the rows currently in the adapter, so at least one row always
                    // remains.
                    if (getData().size() == 1){
                        ToastUtils.showShort("至少保留一个位置！");
                        return;
                    }
                    // The listener runs before removal, so at that moment getData() still includes
                    // this item.
                    mOnSelectListener.onDelete();
                    // Uses the position at click time, which stays correct after earlier rows were
                    // removed.
                    remove(helper.getLayoutPosition());
                }
            }
        });
    }
}
