package link.kuaishou.adapter;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.HccShopDTO;

/**
 * hcc状态
 * */
public class SetHccAdapter extends BaseQuickAdapter<HccShopDTO, BaseViewHolder> {
    boolean isAdd  ;

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public SetHccAdapter(List<HccShopDTO> data) {
        super(R.layout.hcc_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HccShopDTO item) {
        helper.setText(R.id.tv_shop_name,item.getShopName());

        Switch switchCompat = helper.getView(R.id.switch_status);
        // Tagged with its shop before it is checked, so the listener a reused row still holds for
        // its earlier shop finds another tag and leaves that shop alone. Checked when
        // getAllowType() is 1.
        switchCompat.setTag(item);
        switchCompat.setChecked(item.getAllowType()==1);
        // Toggling stores 1 for on and 0 for off into the item, but only while the switch is still
        // tagged with it, so a reused row does not change another shop.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.getTag() == item){
                    item.setAllowType(isChecked?1:0);
                }

            }
        });





    }
}
