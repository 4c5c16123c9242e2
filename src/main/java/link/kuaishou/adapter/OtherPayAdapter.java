/*
 * Lists other-payment categories by name. Taps on the menu icon and on the add-record text go to
 * the adapter's child-click listener, which tells them apart by view id.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.other.OtherInfoDTO;

public class OtherPayAdapter extends BaseQuickAdapter<OtherInfoDTO,BaseViewHolder> {

    public OtherPayAdapter(List<OtherInfoDTO> data) {
        super(R.layout.other_pay_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OtherInfoDTO item) {
        helper.setText(R.id.tv_other_name,item.getOtherName());
        helper.addOnClickListener(R.id.iv_other_menu,R.id.tv_other_addrecord);
    }
}
