package link.kuaishou.v.order;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    /**
     * Keyed by clothing id. Its keys become the id list sent when prices are refreshed.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private SaleMemberListDTO mCurrentSale;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private String mDefaultcustomersaler;
    private boolean isChange;
    private String mCateId;


    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleCacheData mSaleCacheData;

    private ClearTextView clearEditText;
    private View footView;
    private View footView1;
    private View footView2;
    private View fullLine;
    private LinearLayout linearLayout;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private View mLlOwe;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private boolean mShowTips;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCsrCate;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private TextView saleTxt;
    private TextView tvAccountLabel;
    private TextView tvName;
    private TextView tvPaymentHint;
    private TextView tvUnPayName;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView tvUnpayName;
    private TextView tv_mark;
    /**
     * Order totals used by the footer arithmetic and passed on to the payment screen.
     */
    int allNum = 0;
    Double allPrice = 0.0;


    /**
     * Opens the payment picker through the event bus with the current totals. Without a customer
     * it sends account type 1 and balance "0.00".
     */
    private void goToPay() {
        Fragment fragment = new SelectPaymentFragment();
        Bundle data = new Bundle();
        data.putInt("from_view", 2);
        data.putSerializable("comm_data", mCurrentShopPay);
        data.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (null != mCurrentCustomerItem) {
            data.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            data.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            data.putInt("csr_account_type", 1);
            data.putString("csr_account", "0.00");
        }
        data.putInt("order_num", allNum);
        fragment.setArguments(data);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setCusData(CustomerItem customerItem) {
        // A blank CustomerItem stands in on the first call, so any category or csr id on the first
        // customer counts as a change.
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // When mDefaultcustomersaler is "1" and the customer has an id, the sale label shows the
        // customer in red and the current sale takes that customer. Otherwise it falls back to the
        // logged-in user and mCurrentSale is replaced.
        if ("1".equals(mDefaultcustomersaler) && customerItem != null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale != null) {
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }

        } else {
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale = new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }

        }
        mShowTips = false;
        // customerItem must not be null from here on, because every check below reads it without a
        // guard. mShowTips decides whether changeGoodsPrice offers a price refresh. It becomes
        // true if the category changed, were set or cleared, or the fixed price differs. When the
        // "lastPrice" system setting is "1", it also becomes true if the csr customer id changed.
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItem.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItem.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customerItem.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItem.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItem.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customerItem.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else {
                    mShowTips = true;
                }
            }
        }


        // mLastCus is updated only after the comparison above. Moving these lines earlier would
        // make every customer look unchanged.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());
        if (StringUtil.isNotEmpty(customerItem.getCategoryId())) {

            mCateId = customerItem.getCategoryId();
            mTvCsrCate.setText(customerItem.getCsrCustomerCategoryName());

            // The clear icon is hidden once the selected customer is bound to a csr customer.
            if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }
        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceLabelName())) {
            tvAccountLabel.setText(customerItem.getAccountBalanceLabelName());
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        if (customerItem.getAccountBalanceType() == 2) {
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customerItem.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The owe row is shown only for a balance above zero. A missing balance shows ￥0.00 and
        // hides the row.
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            } else {
                mLlOwe.setVisibility(View.GONE);
            }
        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }
        // The category id and shown category name are written back so the cached customer carries
        // them. The cache is stored as JSON under "order_back_cache", the same key used just
        // below.
        if (customerItem != null && mSaleCacheData != null) {
            if (StringUtil.isNotEmpty(mCateId)) {
                customerItem.setCategoryId(mCateId);
                customerItem.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
            }
            mSaleCacheData.setCustomerItem(customerItem);
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }
        if (null != mCurrentSale) {
            if (null != mSaleCacheData) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        // changeGoodsPrice must run after mShowTips is decided. Footers are rebuilt last, after
        // the price prompt is raised.
        changeGoodsPrice();
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    private void changeGoodsPrice() {
        // The prompt appears only when goods are already selected. isChange stays true while the
        // dialog is open and is reset by either button.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格",
                    false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    /**
     * Clothing ids go out in the order they were selected, because mSelectGoods is a
     * LinkedHashMap. The csr id is sent as "" when no bound customer exists, and the category is
     * left unset when mCateId is empty.
     */
    private void refreshPrice() {
        List<String> clothingIdList = new ArrayList(mSelectGoods.keySet());
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIdList);
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            freshenForm.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            freshenForm.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }

    /**
     * Rebuilds the payment footers from scratch on every call, so footers never pile up across
     * calls. Footers are added in a fixed order: total refund, then waived amount, then the
     * remaining balance or debt, which is always added when payment data exists.
     */
    private void getUnPay() {
        if (null != mOrderPaymentAdapter) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (null != mCurrentShopPay && null != mCurrentShopPay.getSaleOrderShopPayDTOS()) {
            List<SaleOrderShopPayDTO> moneyList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double d = 0;
            List<SaleOrderShopPayDTO> dataList = new ArrayList<>();
            // Only rows with a non-null money value are summed into d and counted. The "实退合计"
            // total footer appears only when more than one such row exists.
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : moneyList) {
                if (null != saleOrderShopPayDTO.getMoney()) {
                    d = d + saleOrderShopPayDTO.getMoney();
                    dataList.add(saleOrderShopPayDTO);
                }
            }
            if (dataList.size() > 1) {
                if (null == footView2) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    tvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                tvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {

                if (null == footView1) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    tvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                tvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (null == footView) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);

                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if (null != mCurrentCustomerItem) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // Balance type 2 treats the balance as a credit: remaining = balance +
                    // allPrice - mljr - d. E.g. balance 100, allPrice 50, mljr 10, d 30 gives 110,
                    // shown as "剩余余额"; a result of 0 or less is shown by its magnitude as "剩余欠款".
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() > d) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - d));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(d - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }

                } else {
                    // Any other balance type treats the balance as a debt: remaining = balance + d
                    // - allPrice + mljr. E.g. debt 80, d 20, allPrice 50, mljr 5 gives 55, shown
                    // as "剩余欠款"; otherwise the opposite difference is shown as "剩余余额".
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + d > allPrice - mCurrentShopPay.getMljr()) {//应收减去免收金额，预交大于
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + d - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - d));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }

            } else {
                // With no customer only the order itself counts. E.g. allPrice 50, mljr 5, d 20
                // gives "剩余余额" of 25.
                if (allPrice - mCurrentShopPay.getMljr() > d) {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - d));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(d - allPrice + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {


                if (null == footView) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);

                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }

                if (null != mCurrentCustomerItem) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() + allPrice.doubleValue()));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - allPrice.doubleValue()));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice.doubleValue() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue()));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice.doubleValue()));
                    tvUnPayName.setText("剩余余额");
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
