/*
 * Shows one change record per row: the creation time, the customer name followed by a fixed
 * suffix, the record type, and the values before and after the change.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.UpdateRecordDTO;

public class XsdRecordAdapter extends BaseQuickAdapter<UpdateRecordDTO, BaseViewHolder> {
    public XsdRecordAdapter(List<UpdateRecordDTO> data) {
        super(R.layout.xsd_record_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpdateRecordDTO item) {
        helper.setText(R.id.tv_record_time,item.getCreateDate());
        // String concatenation renders a null customer name as the text null.
        helper.setText(R.id.tv_record_type,item.getCustomerName()+" 修改了 ");
        helper.setText(R.id.tv_record_type2,item.getRecordType());
        helper.setText(R.id.tv_record_before,item.getRecordBefore());
        helper.setText(R.id.tv_record_after,item.getRecordAfter());
    }
}
