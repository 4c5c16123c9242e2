/*
 * Lists shops with a checkbox each. The checkbox writes 1 or 0 into the item's hccOnline field,
 * and a tap on the row flips the checkbox.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingHccOnlineDTO;

public class KdbShopAdapter extends BaseQuickAdapter<ClothingHccOnlineDTO, BaseViewHolder> {


    public KdbShopAdapter(List<ClothingHccOnlineDTO> data) {
        super(R.layout.kdb_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingHccOnlineDTO item) {
        helper.setText(R.id.dept_name, item.getShopName());
        final View view = helper.getView(R.id.ll_dept_info);
        final CheckBox cb_dept = helper.getView(R.id.cb_dept);

        cb_dept.setTag(item);
        view.setTag(item);

        // The listener is replaced before setChecked. Restoring a recycled checkbox's state can
        // then write only into this row's item, never the previous one.
        cb_dept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.getTag()==item){
                    item.setHccOnline(isChecked? 1:0);
                }
            }
        });
        // Only a value of 1 shows as checked, and any other value shows unchecked.
        cb_dept.setChecked(item.getHccOnline()==1);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item){
                    // The toggle goes through setChecked, so the listener above stores the new
                    // value.
                    cb_dept.setChecked(item.getHccOnline() == 1 ? false : true);
                }
            }
        });
    }
}
