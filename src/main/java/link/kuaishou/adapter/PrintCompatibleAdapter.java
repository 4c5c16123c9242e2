/*
 * Shows compatibility options as a single-choice radio list. The field type holds the chosen key,
 * and each bind checks the row whose key matches it. Checking a row tells the OnCheckListener,
 * records the row's key and rebinds every row so the others uncheck; a type of 0 checks the first
 * row whatever its key.
 */
package link.kuaishou.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.support.print.bean.CompatibleDTO;

public class PrintCompatibleAdapter extends BaseQuickAdapter<CompatibleDTO, BaseViewHolder> {

    public interface OnCheckListener {
        void onCheckChange(int checkPositon, String chooseType);
    }

    int type = 1;
    OnCheckListener mOnCheckListener;

    public PrintCompatibleAdapter(List<CompatibleDTO> data,OnCheckListener check) {
        super(R.layout.print_comptible_item, data);
        mOnCheckListener=check;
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
        rbType.setText(item.getName());
        // The listener is cleared before setChecked so restoring the state of a recycled button
        // does not fire the callback from an earlier bind.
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
                // Only a check, not an uncheck, of the button still tagged with this item counts.
                // The listener receives the position and label before type changes.
                if (button.getTag() == item && isCheck) {

                    mOnCheckListener.onCheckChange(helper.getLayoutPosition(),rbType.getText().toString());
                    type = item.getKey();
                    notifyDataSetChanged();
                }

            }

        });

    }


}
