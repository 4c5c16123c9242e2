/*
 * Binds one customer row inside a shop card: name, quantity, sales amount, received amount and
 * count. Each field shows the record's UI string when present and otherwise the raw value. The two
 * money fields call the owning view's getDialog with the raw value and a label, but only while
 * they show the raw number.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisCustomerSaleDTO;
import link.kuaishou.p.statis.IDyxlInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class DyxlItemAdapter extends BaseQuickAdapter<StatisCustomerSaleDTO, BaseViewHolder> {

    /**
     * Supplied by the parent DyxlAdapter and used only by the click handlers.
     */
    IDyxlInterface.IDyxlView mView;

    public DyxlItemAdapter(List<StatisCustomerSaleDTO> data, IDyxlInterface.IDyxlView mView) {
        super(R.layout.dyxl_dy_item, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisCustomerSaleDTO item) {

        helper.setText(R.id.tv_dy, item.getCustomerName());

        if (StringUtil.isNotEmpty(item.getRealSaleQtyUI())){
            helper.setText(R.id.tv_xl, item.getRealSaleQtyUI());
        }
        else {
            helper.setText(R.id.tv_xl, item.getRealSaleQty() + "");
        }

        TextView tv = helper.getView(R.id.tv_xse);
        // Tagging with the current record on each bind keeps a recycled view's tap tied to the row
        // it now shows.
        tv.setTag(item);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item && StringUtil.isEmpty(item.getRealAmountUI())){
                    mView.getDialog(item.getRealAmount().doubleValue(), "销售额");
                }
            }
        });
        if (StringUtil.isNotEmpty(item.getRealAmountUI())){
            tv.setText(item.getRealAmountUI());
        }
        else {
            // Raw money here goes through getPriceDeformatForWNoSize, unlike the parent card,
            // which uses getPriceDeformatForW.
            tv.setText(Tools.getPriceDeformatForWNoSize(item.getRealAmount().doubleValue()));
        }

        TextView tvPay = helper.getView(R.id.tv_skje);
        tvPay.setTag(item);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the sales amount, no dialog opens while the payment is shown from a UI
                // string.
                if (v.getTag() == item && StringUtil.isEmpty(item.getPayAmountUI())){
                    mView.getDialog(item.getPayAmount().doubleValue(), "收款金额");
                }
            }
        });
        if (StringUtil.isNotEmpty(item.getPayAmountUI())){
            tvPay.setText(item.getPayAmountUI());
        }
        else {
            tvPay.setText(Tools.getPriceDeformatForWNoSize(item.getPayAmount().doubleValue()));
        }

        if (StringUtil.isNotEmpty(item.getRealSaleCountUI())){
            helper.setText(R.id.tv_kds, item.getRealSaleCountUI());
        }
        else {
            helper.setText(R.id.tv_kds, item.getRealSaleCount() + "");
        }

    }
}
