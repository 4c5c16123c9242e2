/*
 * Binds a supplier row to its name. The phone line is given a "电话：" label with the mobile number
 * but is then hidden with setGone, so only the name shows.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.procurement.SupplyPageDTO;

/**
 * 选择供应商的列表样式
 * */
public class SelectSupplyAdapter extends BaseQuickAdapter<SupplyPageDTO, BaseViewHolder> {
    public SelectSupplyAdapter(List<SupplyPageDTO> data) {
        super(R.layout.select_csr_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyPageDTO item) {
        helper.setText(R.id.tv_csr_name,  item.getSupplyName());
        helper.setText(R.id.tv_csr_phone, "电话："+item.getSupplyMobile());
        helper.setGone(R.id.tv_csr_phone,false);
    }
}
