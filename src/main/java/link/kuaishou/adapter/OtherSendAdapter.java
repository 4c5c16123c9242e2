/*
 * Lists StockOutPageDTO records with number, date, quantity and creator, each row with a detail
 * link and a toggle. Both click handlers compare the view's tag with the bound item by identity,
 * so a recycled view acts only for the item it shows now. A detail click passes getOutId to
 * toDetailClick. A toggle flips the item's check flag and then calls itemCheck.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.documents.IShDetailInterface;

public class OtherSendAdapter extends BaseQuickAdapter<StockOutPageDTO,BaseViewHolder> {
    /**
     * Set once in the constructor; receives both the detail request and the check notification.
     */
    IShDetailInterface.IShDetailView mView ;

    public OtherSendAdapter(List<StockOutPageDTO> data, IShDetailInterface.IShDetailView iShDetailView) {
        super(R.layout.other_send_item, data);
        this.mView = iShDetailView ;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOutPageDTO item) {
        helper.setText(R.id.tv_check_id,item.getOutNo());
        helper.setText(R.id.tv_check_date,item.getOutDate());
        helper.setText(R.id.tv_check_price,""+item.getOutQty());
        helper.setText(R.id.tv_check_create,item.getCustomerName());

        View ll_bill_id = helper.getView(R.id.ll_bill_id);
        ll_bill_id.setTag(item);
        ll_bill_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    mView.toDetailClick(item.getOutId());
                }
            }
        });

        ImageView cb_checkbox = helper.getView(R.id.cb_check);
        cb_checkbox.setTag(item);
        cb_checkbox.setSelected(item.isCheck());

        cb_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The flag is kept on the item, so the same selection is redrawn whenever the
                    // row is bound again; itemCheck is called with no argument.
                    item.setCheck(!item.isCheck());
                    cb_checkbox.setSelected(item.isCheck());
                    mView.itemCheck();
                }
            }
        });
    }
}
