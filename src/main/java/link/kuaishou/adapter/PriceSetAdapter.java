/*
 * Lists template values, each with a check image whose selected state mirrors the item's isSelect
 * flag. selectPosition is held for callers through its getter and setter and does not affect
 * binding.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;

public class PriceSetAdapter extends BaseQuickAdapter<TempLateValueJsonDTO, BaseViewHolder> {

    int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public PriceSetAdapter(List<TempLateValueJsonDTO> data) {
        super(R.layout.price_set_item, data);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final TempLateValueJsonDTO item) {

        helper.setText(R.id.dept_name, item.getValue());
        ImageView cbDept = helper.getView(R.id.cb_dept);
        // Selection is read from the item itself, so changing a choice takes both a change to the
        // item's flag and a rebind of the row, for example with notifyDataSetChanged.
        cbDept.setSelected(item.isSelect());
    }

}
