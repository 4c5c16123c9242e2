/*
 * Shows template values as a single-choice radio list. The selection lives in each DTO's select
 * flag rather than in the RadioButtons, and a tap reports the chosen item to the owner.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;

public class SystemItemAdapter extends BaseQuickAdapter<TempLateValueJsonDTO, BaseViewHolder> {


    SystemSettingAdapter.OnSelectListener mOnSelectListener;
    public SystemItemAdapter(List<TempLateValueJsonDTO> data, SystemSettingAdapter.OnSelectListener onSelectListener) {
        super(R.layout.sys_radio_item, data);
        mOnSelectListener = onSelectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TempLateValueJsonDTO item) {

        RadioButton rbSys = helper.getView(R.id.rb_sys);
        rbSys.setTag(item);
        rbSys.setText(item.getValue());
        // The checked state comes from the DTO, so a recycled button shows its own row's state.
        rbSys.setChecked(item.isSelect());
        rbSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {

                    // Clearing every flag before setting this one leaves exactly one selected
                    // item.
                    for (TempLateValueJsonDTO dto:getData()){
                        dto.setSelect(false);
                    }
                    item.setSelect(true);

                    mOnSelectListener.onSelected(item);

                    // A full rebind is needed to uncheck the previously selected buttons on
                    // screen.
                    notifyDataSetChanged();
                }
            }
        });
    }
}
