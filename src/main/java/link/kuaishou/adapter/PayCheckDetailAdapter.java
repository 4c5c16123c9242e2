/*
 * Binds checked bill lines into pay_check_detail_item rows, showing the bill number, the date, the
 * owed amount and the checked amount. Both amounts go through Double.valueOf and are formatted by
 * Tools.get2Number. Tapping the bill area asks the ICustomerCollectView to open that bill's
 * detail, using its id and type.
 */
package link.kuaishou.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.p.mine.customer.ICustomerCollectInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class PayCheckDetailAdapter extends BaseQuickAdapter<CheckBillListDTO, BaseViewHolder> {

    ICustomerCollectInterface.ICustomerCollectView mView;

    public PayCheckDetailAdapter(List<CheckBillListDTO> data, ICustomerCollectInterface.ICustomerCollectView iPayCollectView) {
        super(R.layout.pay_check_detail_item, data);
        mView = iPayCollectView;
    }

    @Override
    protected void convert(BaseViewHolder holde, CheckBillListDTO item) {
        holde.setText(R.id.tv_check_id, item.getBillNo());

        // An empty date still clears the text, so a recycled row does not show the previous bill's
        // date.
        if (StringUtil.isNotEmpty(item.getBillDate()))
            holde.setText(R.id.tv_check_date, item.getBillDate());
        else
            holde.setText(R.id.tv_check_date, "");

        holde.setText(R.id.tv_check_price,Tools.get2Number(Double.valueOf(item.getOweAmount())));
        // Here cet_price only displays the checked amount; no watcher is attached and nothing is
        // written back to the item.
        holde.setText(R.id.cet_price,Tools.get2Number(Double.valueOf(item.getCheckAmount())));

        View ll_bill_id = holde.getView(R.id.ll_bill_id);
        ll_bill_id.setTag(item);
        ll_bill_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is compared by identity, so the click acts only while this view is still
                // bound to the captured item.
                if (view.getTag() == item) {
                    mView.toDetailClick(item.getBillId(),item.getBillType());
                }
            }
        });
    }
}
