/*
 * Binds print-setting codes to draggable rows. Each row shows a name and a toggle image whose
 * selected state mirrors the item's code value. The item itself holds the state: codeValue 1 means
 * on and anything else means off. A tap flips the check flag and writes 1 or 0 back, so the list
 * passed in carries the user's choices.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.print.CustomerPrintSettingCodeDTO;

public class SettingBarAdapter extends BaseItemDraggableAdapter<CustomerPrintSettingCodeDTO, BaseViewHolder> {

    public SettingBarAdapter(List<CustomerPrintSettingCodeDTO> mList) {
        super(R.layout.setting_bar_item, mList);
    }


    @Override
    protected void convert(BaseViewHolder helper, final CustomerPrintSettingCodeDTO item) {
        helper.setText(R.id.tv_label_name, item.getCodeName());
        final ImageView ivBtn = helper.getView(R.id.iv_btn);
        ivBtn.setTag(item);
        // Only exactly 1 counts as on; 0, 2 or any other value binds as off.
        if (item.getCodeValue() == 1) {
            item.setCheck(true);
            ivBtn.setSelected(true);
        } else {
            item.setCheck(false);
            ivBtn.setSelected(false);
        }
        ivBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setCheck(!item.isCheck());
                    ivBtn.setSelected(item.isCheck());
                    item.setCodeValue(item.isCheck() == true ? 1 : 0);
                }
            }
        });
    }
}
