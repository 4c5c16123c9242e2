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
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Shows the payment summary for an order, either collecting from or refunding to the customer, and
 * adds remaining-amount footers to the payment list.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the fragment's own list, so changes by the caller are seen here.
        return this.mSelectGoodItemList;
    }

    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    Double allPrice = 0.0d;
    private View footView;
    private View footView1;
    private View footView2;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView tv_mark;
    private TextView tvUnPayName;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView mTvName;
    private TextView mTvUnpayName;
    private LinearLayout linearLayout;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private View fullLine;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mTvBzLabel;

    private void getUnPay() {

        // A negative total means money goes back to the customer, so it takes the refund path.
        // Zero and positive totals take the collecting path. Because allPrice is a boxed Double,
        // it must never be null here or unboxing throws.
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收款，别忘了收款喔...");
        }


    }

    private void xUnPay() {


        // Footers are cleared first so repeated calls rebuild them instead of stacking duplicates.
        if (mOrderPaymentAdapter != null)
            mOrderPaymentAdapter.removeAllFooterView();
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> datas = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double shijiMoney = 0;
            List<SaleOrderShopPayDTO> orderPayData = new ArrayList<>();
            // Only entries with a money value count toward the paid sum and the entry count. Null
            // amounts are skipped, not treated as zero.
            for (SaleOrderShopPayDTO data : datas) {
                if (data.getMoney() != null) {
                    shijiMoney += data.getMoney();
                    orderPayData.add(data);
                }
            }

            // The subtotal row appears only when more than one paid entry exists. It shows the
            // shop pay's own money field, not the locally summed amount.
            if (orderPayData.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }


            // The discount row appears only for a strictly positive amount.
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }


            // Footer views are inflated once and reused across calls, so their text views must be
            // refreshed on every call.
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }


            // The customer balance is only used when the customer has a non-empty customer id.
            // Otherwise the plain total/paid/discount figures are used.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // Balance type 2 reduces what is owed: owed = total - paid - discount -
                    // balance. With total 100, paid 30, discount 10 and balance 20 this shows 40
                    // still unpaid. An exact zero falls to the else branch and shows a remaining
                    // balance of 0.
                    if (allPrice - shijiMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - shijiMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney + mCurrentShopPay.getMljr() - allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Any other balance type adds to what is owed. The same numbers give 100 - 30
                    // - 10 + 20 = 80 unpaid. An exact zero shows 0 unpaid.
                    if (allPrice - shijiMoney - mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) < 0) {
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - shijiMoney - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                if (allPrice - shijiMoney - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - shijiMoney - mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }


        } else {

            // With no payment entries, the payment list is emptied and leaves refund display mode.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // The remaining-amount footer is shown only when mRbWf is checked. Otherwise only the
            // payment hint is shown.
            if (mRbWf.isChecked()) {

                if (footView == null) {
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
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        // With nothing paid yet, these mirror the rules above with paid and
                        // discount both at zero.
                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);

                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {
                        if (allPrice - 0 + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnPayName.setText("剩余未付");
                    // Without a customer, the full total is shown as unpaid.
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


    private void tUnPay() {


        if (mOrderPaymentAdapter != null)
            mOrderPaymentAdapter.removeAllFooterView();
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> datas = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double shijiMoney = 0;
            List<SaleOrderShopPayDTO> orderPayData = new ArrayList<>();
            for (SaleOrderShopPayDTO data : datas) {
                if (data.getMoney() != null) {
                    shijiMoney += data.getMoney();
                    orderPayData.add(data);
                }
            }

            // Same layout rules as the collecting path, but with refund wording for the subtotal
            // and waived rows.
            if (orderPayData.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            if (mCurrentShopPay.getMljr() > 0) {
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


            // Unlike the collecting path, any non-null customer is used here, even without a
            // customer id.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // Refund with balance type 2: the refund plus the balance, less the waived
                    // amount, is compared with what was actually refunded. With total -100,
                    // balance 20, waived 10 and refunded 50, this gives 110 > 50 and shows 60
                    // remaining balance. A tie shows 0 remaining debt.
                    if (Math.abs(allPrice) + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - mCurrentShopPay.getMljr() > shijiMoney) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - shijiMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);

                    }
                } else {
                    // For other balance types the balance counts with the refunded money against
                    // the refund due. With balance 20, refunded 50, total -100 and waived 10, the
                    // debt side is 70 and the refund side is 90, so 20 is shown as remaining
                    // balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - shijiMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a customer, a refund due larger than what was refunded leaves a balance.
                // Otherwise the difference is shown as debt.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > shijiMoney) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - shijiMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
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

                if (footView == null) {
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
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {

                        // With nothing refunded and balance type 2, the result is always a
                        // remaining balance of balance plus the refund amount.
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);

                    } else {

                        // For other balance types, a balance above the refund amount leaves debt;
                        // otherwise the rest is a balance. Equal values show a balance of 0.
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }

                    }
                } else {
                    // Without a customer, the whole refund amount is shown as debt.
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

    /**
     * Resets the payment area to its empty state. The data is cleared before the footers are
     * removed, and the payment hint is made visible.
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
}
