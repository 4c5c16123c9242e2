package link.kuaishou.v.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Screen for opening a return-of-owed-goods order; the extras, discount and payment screens it
 * opens are stacked as child fragments in order_new_order_frame1.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {

    private View mLlOwe;
    private TextView mTvOwePrice;
    private ImageView mIvGoCate;
    private TextView mTvCsrCate;

    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;
    private TextView mTvOweLabel;

    private NestedScrollView mNstOrder;

    private View mLlPeiView;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;


    private TextView saleTxt;

    private TextView deliveryTxt;
    private int sendType;

    private TextView tvDelete;


    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View footView;

    private ExtraEvent mExtraEvent;

    //营销经理
    private SaleMemberListDTO mCurrentSale;
    //购买者
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private ShopPayShopNameDTO mCurrentShopPay;
    private int mSaleNum;
    private double mSalePrice;
    private boolean mFromSalesDetailFragment;
    private boolean mFromDetail;

    private BackOewTuiAdapter mBackOrderAdapter;
    private BackOweAdapter mOrderSelectGoodAdapter;

    private TextView mTvConfirmTxt;
    private View mTvChooseCus;
    private BackFromBean mBackFromBean;

    private String orderId;
    private String mPreOrderId;
    private boolean mIsEditor;

    private TextView tvTitle;

    private View llCgMenu;


    private View mRlConfirm;
    private View mRlCg;
    private View mRlGd;

    private TextView mEdtClientName;
    private ClearTextView clearEditText;


    private String mDefaultcustomersaler;
    private String mDefaulttaketype;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    /**
     * 保存已选的提货方式
     */
    private SelectDeliveryEvent mDeliveryEvent = null;

    Double allPrice = 0.0;

    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;

    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    private boolean isChange;
    private boolean hasChange;
    private String mTpreparetype;

    private boolean mShowTips;
    private String mCateId;

    private void initKeyBoard() {
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // Focus can be absent while the keyboard toggles, so scrolling only happens when
                // some view holds focus.
                View view = getActivity().getWindow().getDecorView().findFocus();
                if (view != null) {
                    mNstOrder.smoothScrollTo(0, view.getTop());
                }

            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }


    private void goToExtra() {
        Fragment mVolumeFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 7);
        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child screen is added on top rather than replacing anything, so the order form keeps
        // its state underneath; commitAllowingStateLoss lets this commit after state is saved, at
        // the cost of losing the transaction on restore.
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();

    }

    private void goToDiscount() {
        Fragment mVolumeFragment = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToPay() {
        Fragment mVolumeFragment = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
        // A negative total means money goes back to the customer, so payment opens with from_view
        // 20 instead of 7; for example allPrice -35.5 sends 20.
        bundle.putInt("from_view", allPrice < 0 ? 20 : 7);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);

        // With no customer chosen, payment gets account type 1 and a balance of "0.00".
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }
        bundle.putInt("order_num", mSaleNum);

        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();
    }

    private void setPeiStatus() {

        // Empty or "3" clears both buttons, "2" checks rbSelect only with the permission, and "1"
        // checks rbUnselect; any other code leaves both buttons as they were.
        if (StringUtil.isEmpty(mTpreparetype) || "3".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        } else if ("2".equals(mTpreparetype)) {
            if (Tools.checkPermissionNoTips("允许出库配货")) {
                rbSelect.setChecked(true);
            } else {
                rbSelect.setChecked(false);
            }
            rbUnselect.setChecked(false);
        } else if ("1".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(true);
        }

        // The default delivery type applies only while the user has not picked one; an unknown or
        // empty code shows no text and sets sendType to 0.
        if (mDeliveryEvent == null) {
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType = 3;
                } else {
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            } else {
                deliveryTxt.setText("");
                sendType = 0;
            }
        }

    }

    /**
     * A from_order_owe bean takes priority over every other argument; otherwise the screen is
     * editing, a held order (type "2"), or a new return built from the detail JSON.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.getSerializable("from_order_owe") != null) {
                tvTitle.setText("退欠货开单");
                llCgMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                mBackFromBean = (BackFromBean) arguments.getSerializable("from_order_owe");
                orderId = mBackFromBean.getOrderId();
                new OrderIdForm().setOrderId(orderId);
                if (StringUtil.isNotEmpty(mBackFromBean.getPreOrderId())) {
                    mPreOrderId = mBackFromBean.getPreOrderId();
                }
                getReturnSuccess(mBackFromBean);
            } else {
                mIsEditor = arguments.getBoolean("is_editor", false);
                OrderIdForm orderIdForm = (OrderIdForm) arguments.getSerializable("comm_data");
                mFromSalesDetailFragment = arguments.getBoolean("comm_data_2", false);
                mFromDetail = false;
                SaleOrderDetailDTO detailDTO = JsonUtil.fromJson(arguments.getString("back_owe_data", ""),
                        SaleOrderDetailDTO.class);
                // The detail's parent id wins over the form's order id when both are present.
                if (detailDTO != null) {
                    orderId = detailDTO.getParentId();
                } else if (orderIdForm != null) {
                    orderId = orderIdForm.getOrderId();
                }

                // Editing locks the customer, category and prepare choices, widens the confirm
                // button to 150dp, then loads the existing order.
                if (mIsEditor) {
                    tvTitle.setText("修改退欠单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlGd.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mIvGoCate.setVisibility(View.GONE);
                    mTvChooseCus.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mLlPeiView.setVisibility(View.GONE);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    mBackOrderAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150.0F);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(layoutParams);
                    mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm, false);
                } else if (orderIdForm != null && "2".equals(orderIdForm.getType())) {
                    tvTitle.setText("销售单（挂单）");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("退欠货开单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    getDetailSuccess(detailDTO);
                }
            }
        }
    }

    /**
     * 设置客户数据
     */
    private void setCusData(CustomerItem item) {

        // mLastCus starts blank, so the first customer with a category or a fixed price different
        // from the blank one raises the refresh prompt.
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // The saler shows the customer in red only when the setting is "1" and the customer has an
        // id; otherwise it falls back to the logged-in user and mCurrentSale is replaced.
        if ("1".equals(mDefaultcustomersaler) && item != null && StringUtil.isNotEmpty(item.getCustomerId())) {
            saleTxt.setText(item.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale != null) {
                mCurrentSale.setCustomerId(item.getCustomerId());
                mCurrentSale.setCustomerName(item.getCustomerName());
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

        /**
         * 条件1.类别发生了变化
         * 条件2.固定价发生了变化
         * 满足条件设置 showTips
         */
        mShowTips = false;
        //先判断改类型
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(item.getCategoryId())) {
            // Checks run in order (category, fixed price, then customer id when lastPrice is "1");
            // each later check runs only while no change has been found, so the first difference
            // decides.
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(item.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(item.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(item.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(item.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == item.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(item.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(item.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(item.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(item.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else {
                    // Only the case where the last customer had an id and the new one has none
                    // remains here, and it counts as a change.
                    mShowTips = true;
                }
            }

        }


        // mLastCus is updated only after the comparison, so the next call compares against this
        // customer. item must not be null, since its fields are read here and above without a
        // check.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        if (StringUtil.isNotEmpty(item.getCategoryId())) {
            mCateId = item.getCategoryId();
            mTvCsrCate.setText(item.getCsrCustomerCategoryName());
            // The clear icon is hidden once a customer with a csr id is chosen.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }


        // Type 2 shows the prior amount as a balance in orange; any other type shows it as a debt
        // in red.
        if (item.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            tvAccountLabel.setText("此前欠款");
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }


        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
            // name it does not know.
            mTvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }


        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

            // The owe row appears only for a balance above zero; Double.valueOf throws
            // NumberFormatException on non-numeric text.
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

        //客户变化，地址清空。
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && (mCurrentCustomerItem != null)) {
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
                if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !(mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))) || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !(mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId())))) {
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }
        }


        // Must run after mShowTips is settled above, because it decides whether to prompt for new
        // prices.
        changeGoodsPrice();


        //更新统计
        if (footView != null) {
            // The footer is refreshed with the refund flag, which is true when the total is below
            // zero.
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();

        }


        // Payment state is recalculated last, after prices and the footer have been updated.
        getUnPay();
    }

    private void changeGoodsPrice() {
        // The prompt appears only when goods are already picked and the customer change affects
        // pricing; hasChange stays true afterwards while either button resets isChange.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(
                    getActivity(),
                    "提示",
                    "客户重新做了选择，是否需要重新刷新明细价格等信息？",
                    0,
                    "保留当前",
                    "刷新价格",
                    false,
                    new DialogUtil.OnClickListener() {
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
     * Sends every selected clothing id in the order the goods were picked, since mSelectGoods
     * keeps insertion order.
     */
    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }

        FreshenForm mFreshenForm = new FreshenForm();
        mFreshenForm.setClothingIdList(list);

        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            mFreshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            // Without a customer id an empty string is sent rather than leaving the field unset.
            mFreshenForm.setCsrCustomerId("");
        }

        // The category is only set when the current customer has one.
        if (StringUtil.isNotEmpty(mCateId)) {
            mFreshenForm.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(mFreshenForm);
    }

}
