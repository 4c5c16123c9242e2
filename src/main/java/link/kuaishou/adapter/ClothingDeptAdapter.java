/*
 * Shows a list of plain strings, binding each one into the department name text of the title item
 * layout.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class ClothingDeptAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ClothingDeptAdapter(List<String> data) {
        super(R.layout.sku_dept_title_item,  data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_dept_name,item);
    }
}
