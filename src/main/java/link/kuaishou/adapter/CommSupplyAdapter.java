/*
 * Lists suppliers in a caller-chosen layout whose text view must be tv_comm, showing each name
 * with its mobile number when one exists.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.libcore.util.StringUtil;

public class CommSupplyAdapter extends BaseQuickAdapter<SupplyPageDTO, BaseViewHolder> {

    public CommSupplyAdapter(int layoutResId, List<SupplyPageDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyPageDTO item) {
        // A non-empty mobile is appended in parentheses, as in "Name(123)"; otherwise only the
        // name is shown.
        if(StringUtil.isNotEmpty(item.getSupplyMobile())){
            helper.setText(R.id.tv_comm, item.getSupplyName() + "("+ item.getSupplyMobile()+")");
        }else{
            helper.setText(R.id.tv_comm, item.getSupplyName());
        }
    }
}
