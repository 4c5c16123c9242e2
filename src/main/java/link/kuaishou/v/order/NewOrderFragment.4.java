package link.kuaishou.v.order;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Builds the payment summary footers under the order's payment list and asks the presenter to
 * refresh customer prices for the selected goods.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    /**
     * LinkedHashMap keeps insertion order, so refreshPrice sends ids in the order the goods were
     * added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private OrderPaymentAdapter mOrderPaymentAdapter;
    /**
     * The sign decides the mode: below zero is a refund (tUnPay), zero or above is a collection
     * (xUnPay).
     */
    Double allPrice = 0.0;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;

    private TextView tv_mark;

    private TextView tvPaymentHint;


    private TextView mTvName;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView mTvUnpayName;
    private View footView2;
    private View footView1;
    private TextView tvUnpay;
    private TextView tvUnPayName;
    private View footView;


    private RadioButton mRbWf;
    private RadioButton mRbHuiju;
    private RadioButton mRbYf;
    private TextView mTvChangePay;
    private LinearLayout linearLayout;
    private View fullLine;
    private TextView mTvBzLabel;
    private ShopPayShopNameDTO mCurrentShopPay;

    /**
     * Sends every selected id, with mSelectGoods keys before mSelectGoodsBack keys. An id present
     * in both maps is sent twice, and with both maps empty an empty list is still sent.
     */
    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            list.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(list);
        // Without a customer, or with one whose id is empty, the id is sent as an empty string
        // rather than left unset.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            freshenForm.setCsrCustomerId("");
        }
        // The category is only set when non-empty; otherwise the form keeps whatever default it
        // has.
        if (StringUtil.isNotEmpty(mCateId)) {
            freshenForm.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Also switches the remark label and hint text so they match the chosen mode.
     */
    private void getUnPay() {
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

    /**
     * Collection mode. With a payment list, footers show the total received, the discount and what
     * is left unpaid or left as balance. Without one, payment rows are cleared and only the
     * remaining-amount footer can show.
     */
    private void xUnPay() {
        // Footers are cleared first, because this runs on every change and each branch below adds
        // footers again.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> payList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> realPayList = new ArrayList<>();
            double realPay = 0.0;//实收
            // Entries with null money are skipped both in the sum and in the count used for the
            // total footer.
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : payList) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    realPay += saleOrderShopPayDTO.getMoney();
                    realPayList.add(saleOrderShopPayDTO);
                }
            }
            // The total footer only appears when more than one entry has money. It shows
            // mCurrentShopPay.getMoney(), not the realPay summed here.
            if (realPayList.size() > 1) {
                // Footer views are inflated once and reused, so later calls only rewrite their
                // text.
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }


            //优惠金额
            if (mCurrentShopPay.getMljr() > 0) {
                // Reached only when mljr is positive; a zero or negative value shows no discount
                // footer.
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            // The remaining-amount footer is always added last, after the total and discount
            // footers.
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);

            }


            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {

                // Type 2 balance reduces what is owed. Example: price 100, paid 60, discount 10,
                // balance 20 gives 10 unpaid. With balance 40 it gives -10, shown as 10 remaining
                // balance.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // Exactly zero falls to the else branch and shows a remaining balance of 0.
                    if (allPrice - realPay - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        //未付款
                        String totalPay = "￥" + Tools.getNumber((allPrice - realPay - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        //付款给付多了
                        String totalPay = "￥" + Tools.getNumber((mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay - allPrice));

                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other balance types add to what is owed. Example: balance 20, price 100,
                    // paid 60, discount 10 gives 50 unpaid. Exactly zero shows 0 unpaid.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - realPay - mCurrentShopPay.getMljr() < 0) {

                        String totalPay = "￥" + Tools.getNumber((realPay - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText(totalPay);
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - realPay - mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText(totalPay);//剩余未付金额
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // No customer: only price, payments and discount count. Example: price 100, paid
                // 120, discount 0 gives 20 remaining balance.
                if (allPrice - realPay - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber((realPay - allPrice + mCurrentShopPay.getMljr())));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber((allPrice - realPay - mCurrentShopPay.getMljr())));//剩余未付金额
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // No payment list: the adapter's rows are emptied and setTui is turned off before
            // footers are decided.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // With neither mRbWf nor mRbHuiju checked, only the hint shows and no footer is added.
            if (!mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            } else {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // Here only a non-null customer is required; the id is not checked as it is above.
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        // Nothing has been paid in this branch, so the paid amount is the literal
                        // 0 and there is no discount term.
                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            //未付款
                            String totalPay = "￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            //付款给付多了
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));

                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0 < 0) {

                            tvUnPayName.setText("剩余余额");
                            String totalPay = "￥" + Tools.getNumber((0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));

                            tvUnpay.setText(totalPay);
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0));
                            tvUnpay.setText(totalPay);//剩余未付金额
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnPayName.setText("剩余未付");
                    // No customer: the whole price is shown as unpaid.
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf((allPrice))));//剩余未付金额
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            // mRbHuiju overrides everything above: the hint returns and any footer just added is
            // removed.
            if (mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
                mOrderPaymentAdapter.removeAllFooterView();
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * Refund mode. allPrice is negative here, so Math.abs gives the amount to refund; labels are
     * remaining balance and remaining debt instead of unpaid.
     */
    private void tUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> payList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> realPayList = new ArrayList<>();
            double realPay = 0.0;

            for (SaleOrderShopPayDTO saleOrderShopPayDTO : payList) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    realPay += saleOrderShopPayDTO.getMoney();
                    realPayList.add(saleOrderShopPayDTO);
                }
            }
            if (realPayList.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            //免退金额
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

            // Only a non-null customer is required here; an empty customer id still takes this
            // branch.
            if (mCurrentCustomerItem != null) {
                // Type 2 balance adds to what the customer is owed. Example: balance 20, refund
                // 100, discount 10, refunded 50: 110 > 50, so 60 remaining balance. A tie goes to
                // the debt branch and shows 0.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() > realPay) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - realPay));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        //收款给退多了
                        String totalPay = "￥" + Tools.getNumber((realPay - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));

                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other types: balance 20 plus refunded 50 is 70, not above 100 - 10 = 90, so
                    // 90 - 20 - 50 = 20 remaining balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        String totalPay = "￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - realPay));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // No customer: refund 100, discount 10, refunded 50 gives 40 remaining balance. A
                // tie shows 0 debt.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > realPay) {
                    tvUnpay.setText("￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr() - realPay)));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber((realPay - Math.abs(allPrice) + mCurrentShopPay.getMljr())));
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
            if (!mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            } else {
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
                    // Type 2 always shows a remaining balance of balance plus the refund amount,
                    // with no comparison.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        // When the balance equals the refund, the else branch shows 0 remaining
                        // balance.
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            String totalPay = "￥" + Tools.getNumber((Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    // No customer: the whole refund amount is shown as remaining debt.
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            fullLine.setVisibility(View.GONE);

        }
    }

}
