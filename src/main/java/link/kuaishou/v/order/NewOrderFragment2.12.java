package link.kuaishou.v.order;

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
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 新增订单 更改支付方式
 */

public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private RadioButton mRbYf;

    private RadioButton mRbWf;

    private LinearLayout linearLayout;

    private TextView tv_mark;

    private TextView tvPaymentHint;


    private View fullLine;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;

    private TextView tvUnpay, tvUnpay1, tvUnpay2;
    private TextView tvUnPayName,mTvName,mTvUnpayName;

    private View footView, footView1,footView2;

    private TextView mTvChangePay;

    /**
     * Order total that the remainder footers are computed from. tUnPay uses only its absolute
     * value, so a return total may be held with either sign.
     */
    Double allPrice = 0.0;

    /**
     * Resets the panel to the no-payment state. It empties the payment list, drops every footer,
     * clears the mark text and shows the payment hint in place of the list section.
     */
    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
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

    /**
     * 销售单的未付
     */
    private void xUnPay() {
        // Footers are cached and re-added on every call, so all are removed first. Each call then
        // adds them afresh in the order total, discount, remainder.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            double allShopMoney = 0;
            // Entries with a null amount are skipped in both the sum and the count below. Only
            // priced entries decide whether the total row appears.
            for (SaleOrderShopPayDTO shopPayDTO : saleOrderShopPayDTOS) {
                if (shopPayDTO.getMoney() != null) {
                    allShopMoney += shopPayDTO.getMoney();
                    saleOrderShopPayDTOS1.add(shopPayDTO);
                }
            }
            // The total row appears only with two or more priced entries. It shows the shop pay's
            // own getMoney(), not allShopMoney.
            if (saleOrderShopPayDTOS1.size() > 1) {
                // Each footer is inflated once and kept. Its text views are looked up only here,
                // so they must stay paired with their footer field.
                if (footView2==null){
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            // A zero or negative getMljr() adds no discount row, but the value is still subtracted
            // in the remainder below.
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1==null){
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            // The remainder footer is always added in this branch, so it is created even when
            // neither row above was shown.
            if (footView==null){
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }

            // The balance is applied only when the customer has a non-empty id. Otherwise the
            // no-customer formula below is used.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                // A type 2 balance counts toward payment. Example: total 100, paid 60, getMljr 10
                // and balance 20 give 10 "剩余未付". With balance 50 the result is -20, shown as 20
                // "剩余余额". An exact zero falls to "剩余余额".
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if ((allPrice - allShopMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber((allPrice - allShopMoney - mCurrentShopPay.getMljr()) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        tvUnpay.setText("￥" + Tools.getNumber((mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allShopMoney) - (allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else {
                    // Other types add the balance to what is owed. Example: total 100, balance 30,
                    // paid 60 and getMljr 10 give 60 "剩余未付". An exact zero shows as "剩余未付", the
                    // opposite of the type 2 branch.
                    if ((allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney - mCurrentShopPay.getMljr()) < 0) {
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(allShopMoney - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }

                }

            } else {

                // Example: total 100, paid 110 and getMljr 0 give -10, shown as 10 "剩余余额".
                if ((allPrice - allShopMoney - mCurrentShopPay.getMljr()) < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(allShopMoney - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - allShopMoney - mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }


        } else {
            // No shop payment data. The list is emptied, and the footers removed above stay
            // removed unless mRbWf is checked.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // A remainder footer is shown only when mRbWf is checked; otherwise the payment hint
            // takes its place.
            if (mRbWf.isChecked()) {
                if (footView==null){
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }


                // Unlike the branch above, any non-null customer applies its balance here, even
                // without an id. Paid and discount are taken as zero.
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    // The change-pay link shows only if mRbYf is also checked.
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        if ((allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber((allPrice - 0) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }else {
                            tvUnpay.setText("￥" + Tools.getNumber((0 + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }else {
                        if ((allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0) < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }


                    }

                } else {
                    // With no customer, the whole total is shown as unpaid.
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(allPrice.doubleValue())));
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
    /**
     * 退货未退
     */
    private void tUnPay() {
        // Same footer reset as xUnPay. Rows are added in the order total refunded, waived amount,
        // remainder.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            double allShopMoney = 0;
            for (SaleOrderShopPayDTO shopPayDTO : saleOrderShopPayDTOS) {
                if (shopPayDTO.getMoney() != null){
                    allShopMoney += shopPayDTO.getMoney();
                    saleOrderShopPayDTOS1.add(shopPayDTO);
                }
            }
            if (saleOrderShopPayDTOS1.size() > 1){
                if (footView2==null){
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            if (mCurrentShopPay.getMljr() >0){
                if (footView1==null){
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mTvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView==null){
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }

            // The customer balance applies here whenever a customer is set, with no id check,
            // unlike xUnPay.
            if (mCurrentCustomerItem != null) {
                // A type 2 balance adds to what is still held. Example: balance 20, total 100,
                // getMljr 10 and refunded 60 give 50 "剩余余额". With refunded 120 the result is 10
                // "剩余欠款". Equality shows 0 "剩余欠款".
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()) >  allShopMoney) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - allShopMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber( allShopMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else {
                    // Example for other types: refunded 60, balance 40, total 100 and getMljr 10
                    // compare 100 against 90, giving 10 "剩余欠款". Equality shows 0 "剩余余额".
                    if ((allShopMoney + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > (Math.abs(allPrice) - mCurrentShopPay.getMljr())){
                        tvUnpay.setText("￥" + Tools.getNumber(allShopMoney + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) +mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        tvUnpay.setText("￥" + Tools.getNumber( Math.abs(allPrice)-mCurrentShopPay.getMljr()-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {

                // Example: total 100, getMljr 10 and refunded 60 give 30 "剩余余额".
                if ((Math.abs(allPrice) - mCurrentShopPay.getMljr())> allShopMoney) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)- mCurrentShopPay.getMljr() - allShopMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(allShopMoney -Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }



            }




        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView==null){
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }


                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    // With no refund recorded, type 2 always shows a balance: the balance plus the
                    // absolute total, e.g. 20 + 100 = 120.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        // Other types compare the balance with the absolute total alone. Balance
                        // 150 against 100 gives 50 "剩余欠款"; equal values show 0 "剩余余额".
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }

                } else {
                    // With no customer, the full absolute total is shown as "剩余欠款".
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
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

}
