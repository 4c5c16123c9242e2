package link.kuaishou.v.home.quotation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    private View footView;
    private TextView tvUnpay;
    private TextView tvUnPayName;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView mTvUnpayName;
    private TextView mTvName;
    private View footView2;
    private View footView1;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mCurrentCustomerItem;
    private RadioButton mRbWf;
    private TextView tv_mark;
    private RadioButton mRbYf;
    private LinearLayout linearLayout;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private View fullLine;
    /**
     * This is a boxed Double that is unboxed in every calculation, so a null value would throw.
     */
    Double allPrice = 0d;
    private OrderPaymentAdapter mOrderPaymentAdapter;



    //已付 不欠
    private void xUnPay() {
        // All footers are taken off before being added again, so this method can run repeatedly
        // without duplicating them. The footer views are inflated once and reused.
        if (mOrderPaymentAdapter!=null){
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null){
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double all = 0;
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            // Entries with a null amount are skipped both in the sum and in the count that decides
            // whether the total row is shown.
            for (SaleOrderShopPayDTO s : saleOrderShopPayDTOS) {
                if (s.getMoney() != null) {
                    all += s.getMoney();
                    saleOrderShopPayDTOS1.add(s);
                }
            }
            // The total row only appears for two or more priced payments. It shows the shop pay's
            // own money value, not the sum computed above.
            if (saleOrderShopPayDTOS1.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            // Footers are added in a fixed order: total, then discount (only when mljr is
            // positive), then the remaining amount.
            if (mCurrentShopPay.getMljr()>0){
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            // If the recorded payments exceed the order total the gap is shown as a balance,
            // otherwise as unpaid, always as a positive amount. For example, allPrice 100 and
            // payments 120 give 本单余额 ￥20, while payments 30 give 本单未付 ￥70. The discount is not
            // subtracted here.
            if (allPrice-all<0){
                tvUnPayName.setText("本单余额");
            }else{
                tvUnPayName.setText("本单未付");
            }
            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice-all))));
            mOrderPaymentAdapter.addFooterView(footView);
        }else {
            // With no payment list, the rows are cleared and the refund flag is reset before
            // deciding whether to show only the unpaid footer.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // 选择客户
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    // The change-payment control is visible only when a customer is chosen and
                    // mRbYf is also checked.
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // Nothing has been paid in this branch, so the comparison depends only on the
                    // sign of allPrice.
                    double all  = 0;
                    if (allPrice-all<0){
                        tvUnPayName.setText("本单余额");
                    }else{
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice-all))));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice<0){
                        tvUnPayName.setText("本单余额");
                    }else{
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice))));
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }


            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }
    //已退 不欠
    private void tUnPay(){
        // Footers are removed before anything is re-added, so each call rebuilds them and none
        // stack up over repeated calls.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        // Math.abs(allPrice) is used throughout this method, so the refund total counts the same
        // whether it is stored as a positive or a negative number.
        if (mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null){
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double all =0;
            List<SaleOrderShopPayDTO>  saleOrderShopPayDTOS1 = new ArrayList<>();
            for (SaleOrderShopPayDTO s:saleOrderShopPayDTOS){
                if (s.getMoney()!=null){
                    all+=s.getMoney();
                    saleOrderShopPayDTOS1.add(s);
                }
            }
            if (saleOrderShopPayDTOS1.size()>1){
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr()>0){
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mTvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if(mCurrentCustomerItem!=null){
                if (mCurrentCustomerItem.getAccountBalanceType()==2){
                    // Type 2 adds the customer's account balance to the refund: balance +
                    // |allPrice| - mljr is compared with what was refunded. For example, balance
                    // 50, |allPrice| 100, mljr 10 and refunded 60 give 140 > 60, so 剩余余额 ￥80. When
                    // the two sides are equal the else branch shows ￥0 as debt.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()>all){
                        tvUnpay.setText("￥"+Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()-all));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        tvUnpay.setText("￥"+Tools.getNumber(all-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else{
                    // For other balance types the account balance is added to the refunded side
                    // instead. For example, balance 30, refunded 40, |allPrice| 100 and mljr 10
                    // give 70 against 90, so 剩余余额 ￥20.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+all>Math.abs(allPrice)-mCurrentShopPay.getMljr()){
                        tvUnpay.setText("￥"+Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+all-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        tvUnpay.setText("￥"+Tools.getNumber(Math.abs(allPrice)-mCurrentShopPay.getMljr()-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-all));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            }else{
                // With no customer, only the refund less the waived amount is compared with what
                // was refunded. For example, |allPrice| 100, mljr 10 and refunded 60 give 剩余余额
                // ￥30.
                if (Math.abs(allPrice)-mCurrentShopPay.getMljr()>all){
                    tvUnpay.setText("￥"+Tools.getNumber(Math.abs(allPrice)-mCurrentShopPay.getMljr()-all));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText("￥"+Tools.getNumber(all-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        }else{
            if(mOrderPaymentAdapter!=null){
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()){
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // 选择客户
                if(mCurrentCustomerItem!=null){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // With no payments made, a type 2 account always ends with a balance of
                    // account balance + |allPrice|. Other types compare the balance with the
                    // refund and show whichever side is larger.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())>Math.abs(allPrice)){
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }else{
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }

                    }
                }else{
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }else{
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    //不欠不付
    private void getNOPay() {
        // Resets to the state with no payments and no debt: rows cleared, refund flag off, footers
        // removed and the payment hint shown.
        if (mOrderPaymentAdapter!=null){
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

    }
}
