/*
 * Shows print types as a single-choice radio list whose labels come from row position, not from
 * the items. The field type holds the chosen key, and checking a row stores its key and rebinds
 * all rows so only the matching row stays checked. Callers read the choice through getType.
 */
package link.kuaishou.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.support.print.bean.CompatibleDTO;

public class PrintTypeAdapter extends BaseQuickAdapter<CompatibleDTO, BaseViewHolder> {

    String[] mStr={"类型一","类型二","类型三","类型四","类型五","类型六","类型七","类型八","类型九"};
    int type = 1;

    public PrintTypeAdapter(List<CompatibleDTO> data) {
        super(R.layout.print_type_item_layout, data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CompatibleDTO item) {

        helper.setText(R.id.tv_type_remark, item.getValue());
        final RadioButton rbType = helper.getView(R.id.rb_type);
        // Rows 0 to 8 take their label from mStr, and row 9 and later fall back to one generic
        // label.
        if(helper.getLayoutPosition()<9){
            rbType.setText(mStr[helper.getLayoutPosition()]);
        }else {
            rbType.setText("类型");
        }

        // Clearing the listener first stops setChecked on a recycled button from firing an old
        // bind's callback; with a type of 0, the first row is checked whatever its key.
        rbType.setOnCheckedChangeListener(null);
        if (type == 0 && helper.getLayoutPosition() == 0) {
            rbType.setChecked(true);
        } else if (type == item.getKey()) {
            rbType.setChecked(true);
        } else {
            rbType.setChecked(false);
        }

        rbType.setTag(item);
        rbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isCheck) {
                if (button.getTag() == item && isCheck) {
                    type = item.getKey();
                    notifyDataSetChanged();
                }
            }
        });

    }


}
