/*
 * Binds each CheckBillDTO to an order_check_item row: date, operator name, bill number, three
 * amounts formatted with Constant.DEFAULT_DECIMAL_FORMAT, a type badge and a toggle image. The
 * selection lives in the item's own check flag, so it survives view recycling. Every toggle is
 * reported to the IOrderCheckView passed to the constructor.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.p.mine.customer.IOrderCheckInterface;

public class OrderCheckAdapter extends BaseQuickAdapter<CheckBillDTO,BaseViewHolder> {

    /**
     * Set once in the constructor; receives itemCheck with the toggled item after each tap.
     */
    IOrderCheckInterface.IOrderCheckView mView ;

    public OrderCheckAdapter(List<CheckBillDTO> data, IOrderCheckInterface.IOrderCheckView iOrderCheckView) {
        super(R.layout.order_check_item,data);

        this.mView = iOrderCheckView ;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckBillDTO item) {

        TextView tv_type = helper.getView(R.id.tv_account_type);
        helper.setText(R.id.tv_account_date,item.getBillDate());
        helper.setText(R.id.tv_account_cname,"操作人  "+item.getCustomerName());
        helper.setText(R.id.tv_account_id,item.getBillNo());
        helper.setText(R.id.tv_ysje, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getOweAmount()));
        helper.setText(R.id.tv_ysqk, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceiveAmount()));
        helper.setText(R.id.tv_syqk, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusAmount()));

        // Only billType 1 gets the sales order label; any other value, including 0 or an unknown
        // code, falls into the sales return branch.
        if(item.getBillType() == 1){
            tv_type.setText("销售单");
            tv_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_sk));
        }else{
            tv_type.setText("销售退货单");
            tv_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        }

        ImageView checkBox = helper.getView(R.id.iv_arrow);
        // The tag records which item this recycled view now shows, and the listener compares it by
        // identity, so a tap only toggles the bound item.
        checkBox.setTag(item);
        checkBox.setSelected(item.isCheck());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The model flips first and the view mirrors it, so a later rebind draws the
                    // same state.
                    item.setCheck(!item.isCheck());
                    checkBox.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });
    }
}
