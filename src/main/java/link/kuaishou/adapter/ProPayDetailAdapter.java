/*
 * Lists an order's payment records, showing each amount with its payment name in parentheses. When
 * isTui is set, every label reads as a refund. Otherwise the label is the receipt wording when
 * isPre is set, and the payment wording when it is not.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.util.Tools;

public class ProPayDetailAdapter extends BaseQuickAdapter<SaleOrderPayDTO, BaseViewHolder> {
	boolean isPre,isTui;
	public void setTui(boolean tui) {
		isTui = tui;
	}

	public void setPre(boolean pre) {
		isPre = pre;
	}

	public ProPayDetailAdapter(List<SaleOrderPayDTO> data,boolean isTui) {
		super(R.layout.pro_pay_detail_item, data);
		this.isTui=isTui;
	}
	@Override
	protected void convert(BaseViewHolder helper, SaleOrderPayDTO item) {
		helper.setText(R.id.tv_item_price, Tools.getPriceDeformat(item.getPayAmount())+ "("+item.getPayName()+")");
		// isTui takes priority, so isPre only decides the label for rows that are not refunds.
		if(isPre){
			helper.setText(R.id.tv_pay_label,isTui?"退款金额":"收款金额");
		}else {
			helper.setText(R.id.tv_pay_label,isTui?"退款金额":"付款金额");
		}
	}
}
