/*
 * Shows one check box row per shop and writes every toggle to both the bound item and the entry of
 * copyList at the item's stored position. Binding restores the check state from the item, so the
 * two lists stay in step only through these toggles.
 */
package link.kuaishou.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class OfflineShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {
    List<CurrentShopDTO> copyList;

    public void setCopyList(List<CurrentShopDTO> copyList) {
        this.copyList = copyList;
    }

    public OfflineShopAdapter(List<CurrentShopDTO> data) {
        super(R.layout.kdb_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        CheckBox cbDept = helper.getView(R.id.cb_dept);
        helper.setText(R.id.dept_name, item.getShopName());
        cbDept.setTag(item);
        // The tag is set before setChecked, so a listener left over from a recycled row sees a
        // different tag and ignores the programmatic change.
        cbDept.setChecked(cbDept.getTag() == item ? item.isCheck() : false);
        cbDept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (compoundButton.getTag() == item) {
                    item.setCheck(isCheck);
                    // copyList must be set before any toggle, and item.getPosition() must be a
                    // valid index into it.
                    copyList.get(item.getPosition()).setCheck(isCheck);
                }
            }
        });
    }
}
