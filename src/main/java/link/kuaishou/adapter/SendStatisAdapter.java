/*
 * Binds one delivery row per outbound record. Each row gets a separator line, distributor and
 * customer names, order number, date, two quantities, a merged remark and an icon for the delivery
 * status.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

/**
 * 送货列表 adapter
 * */
public class SendStatisAdapter extends BaseQuickAdapter<StockOutPageDTO, BaseViewHolder> {
    public SendStatisAdapter(List<StockOutPageDTO> data) {
        super(R.layout.send_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOutPageDTO item) {
        ImaginaryLineView view = helper.getView(R.id.line);
        view.setLineAttribute(0, 2,
                new float[]{18, 6});

        ImageView imageView = helper.getView(R.id.iv_order_icon);
        // The 配货人 label takes getCustomerName(), while the customer name field takes
        // getCsrCustomer().
        helper.setText(R.id.tv_order_create, "配货人:"+item.getCustomerName());
        helper.setText(R.id.tv_cus_name,item.getCsrCustomer());
        helper.setText(R.id.tv_order_no,item.getOutNo());
        helper.setText(R.id.tv_order_date,item.getOutDate());
        helper.setText(R.id.tv_order_total_qty,item.getOutQty()+"");
        helper.setText(R.id.tv_order_backtotal_qty,item.getOutStyleQty()+"");
        helper.setText(R.id.tv_order_remark,getRemark(item));

        // Status 0 shows the pending icon; 1 and any other value show the delivered icon.
        switch (item.getSendStatus()){
            case 0://待送货
                imageView.setImageResource(R.mipmap.no_sent);
                break;
            case 1://已送货
                imageView.setImageResource(R.mipmap.over_sent);
                break;
            default:
                imageView.setImageResource(R.mipmap.over_sent);
                break;
        }
    }
    /**
     * Joins sendRemark, payRemark, remark and leaveMsg in that order, skipping empty ones, each
     * followed by ";". A send remark "A" and a remark "B" give "A;B;", and when all are empty the
     * result is an empty string.
     */
    String getRemark(StockOutPageDTO item){
        StringBuilder sb = new StringBuilder();

        if(StringUtil.isNotEmpty(item.getSendRemark())){
            sb.append(item.getSendRemark());
            sb.append(";");
        }
        if(StringUtil.isNotEmpty(item.getPayRemark())){
            sb.append(item.getPayRemark());
            sb.append(";");
        }
        if(StringUtil.isNotEmpty(item.getRemark())){
            sb.append(item.getRemark());
            sb.append(";");
        }
        if(StringUtil.isNotEmpty(item.getLeaveMsg())){
            sb.append(item.getLeaveMsg());
            sb.append(";");
        }
        return sb.toString();
    }
}
