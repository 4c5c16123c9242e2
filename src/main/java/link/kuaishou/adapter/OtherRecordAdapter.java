/*
 * Binds each OtherSeqPageDTO record with its name, account, time, operator, signed amount and
 * remark, the labels prefixed with Chinese captions.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.other.OtherSeqPageDTO;
import link.libcore.util.StringUtil;

public class OtherRecordAdapter extends BaseQuickAdapter<OtherSeqPageDTO,BaseViewHolder> {

    public OtherRecordAdapter(List<OtherSeqPageDTO> data) {
        super(R.layout.other_record_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OtherSeqPageDTO item) {
        helper.setText(R.id.tv_other_paytype,item.getOtherName());
        helper.setText(R.id.tv_other_type,"账户："+item.getPayName());
        helper.setText(R.id.tv_other_date,"时间："+item.getBillDate());
        helper.setText(R.id.tv_other_person,"操作员："+item.getCustomerName());
        // otherType 1 shows the formatted amount unchanged and marks the view selected; any other
        // type puts a plus sign before the formatted amount and leaves the view unselected.
        helper.setText(R.id.tv_other_price,item.getOtherType() == 1 ? Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()) : "+"+Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()));
        helper.getView(R.id.tv_other_price).setSelected(item.getOtherType() == 1);
        // The marker shows only for seqStatus 0; otherwise it is INVISIBLE but keeps its space.
        helper.setVisible(R.id.iv_zf,item.getSeqStatus() == 0);
        // An empty remark is written as an empty string, so a recycled row drops its previous
        // text.
        helper.setText(R.id.tv_other_remark,StringUtil.isNotEmpty(item.getRemark())?item.getRemark():"");
    }
}
