package link.kuaishou.v.home.preorder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.DiscountFragment;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {


    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    private NestedScrollView mNstOrder;

    private SaleMemberListDTO mCurrentSale;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private ProOrderAdapter mOrderSelectGoodAdapter;
    private ProOrderAdapter mBackOrderAdapter;
    private boolean isChange;

    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private String mCateId;

    private ClearEditText mEdtClientName;
    private ClearTextView clearEditText;

    private ExtraEvent mExtraEvent;
    private int mSaleNum;
    private boolean mShowTips;
    private CustomerItem mLastCus;
    private boolean mFromCopy;

    private View mTvChooseCus;
    private TextView mTvCsrCate;

    private CustomerItem mCurrentCustomerItem;

    private String mDefaultcustomersaler;
    private String mDefaulttaketype;
    private View footView;
    private ImageView mIvGoCate;

    Double allPrice = 0.0;
    private boolean mIsEditor;
    private boolean mFromSalesDetailFragment;
    private String orderId;
    private View llCgMenu;
    private View mRlGd;
    private View mRlCg;
    boolean isDefaultSaler = false;
    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean mFromDetail;
    private TextView tvAccountLabel;
    private TextView mTvOwePrice;
    private TextView tvTitle;
    private TextView tvDelete;
    private View mRlConfirm;
    private TextView mTvConfirmTxt;
    private int sendType;
    private View mLlHuiju;
    private TextView mTvAccountBalance;
    private TextView mTvOweLabel;
    private View mLlOwe;

    private boolean hasChangeAddress = false;

    private View mLlInView;
    private View mLlPeiView;

    private SaleCacheData mSaleCacheData;
    private double mSalePrice;
    private boolean hasChange;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView saleTxt;
    private TextView deliveryTxt;

    private void initKeyBoard() {
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                // The focused field is scrolled into view whenever the soft keyboard shows or
                // hides. This needs the fragment to be attached, because getActivity() is
                // dereferenced.
                View v = getActivity().getWindow().getDecorView().findFocus();
                if (v != null) {
                    mNstOrder.smoothScrollTo(0, v.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }


    private void goToExtra() {
        ExtraFragment fg = new ExtraFragment();
        Bundle bd = new Bundle();
        if (mExtraEvent != null) {
            // Earlier extra data is passed only when it exists, so the screen opens empty the
            // first time.
            bd.putSerializable("comm_data", mExtraEvent);
        }
        bd.putInt("from_view", 7);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        // Allowing state loss keeps the commit from throwing after the activity has saved its
        // state, but the screen may then not be added.
        ft.commitAllowingStateLoss();
    }

    private void goToDiscount() {
        Fragment fg = new DiscountFragment();
        Bundle bd = new Bundle();
        bd.putInt("from_view", 7);
        // The discount screen gets the current sale amount and count so it can compute against
        // them.
        bd.putDouble("comm_data_2", mSalePrice);
        bd.putInt("order_num", mSaleNum);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        ft.commitAllowingStateLoss();
    }

    private void goToPay() {
        SelectPaymentFragment fg = new SelectPaymentFragment();
        Bundle bd = new Bundle();
        bd.putBoolean("hide_yh", true);
        // A negative total opens the payment screen as a refund (20) instead of a sale (7).
        bd.putInt("from_view",
                (allPrice < 0) ? 20 : 7);
        bd.putSerializable("comm_data", mCurrentShopPay);
        bd.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        // Without a customer, account type 1 and a zero balance are sent.
        if (mCurrentCustomerItem != null) {
            bd.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bd.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bd.putInt("csr_account_type", 1);
            bd.putString("csr_account", "0.00");
        }
        bd.putInt("order_num", mSaleNum);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        ft.commitAllowingStateLoss();
    }

    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Falls back to the shop default take type only while no delivery has been chosen. "1", "2"
     * and "3" map to sendType 1, 2 and 3, and anything else clears the label and sets sendType 0.
     */
    private void setPeiStatus() {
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
     * copy_data takes precedence over is_editor. A copied order is shown as a new one, with
     * mFromDetail false.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle bd = getArguments();
            this.mIsEditor = bd.getBoolean("is_editor", false);
            if (StringUtil.isNotEmpty(bd.getString("copy_data"))) {
                PreOrderSingleDTO detailDTO = JsonUtil.fromJson(getArguments().getString("copy_data"), PreOrderSingleDTO.class);
                getDetailSuccess(detailDTO, false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (this.mIsEditor) {
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);
                // Edit mode expects an OrderIdForm under "comm_data". The order id comes from it
                // and the order is loaded asynchronously behind a wait dialog.
                OrderIdForm orderIdForm = (OrderIdForm) bd.getSerializable("comm_data");
                mFromSalesDetailFragment = bd.getBoolean("comm_data_2", false);
                mFromDetail = true;
                this.orderId = orderIdForm.getPreOrderId();
                tvTitle.setText("修改订单");
                // When editing, the customer, delivery, category and extra controls are hidden or
                // disabled, so only the goods lines can change.
                llCgMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                mRlGd.setVisibility(View.GONE);
                mRlCg.setVisibility(View.GONE);
                mIvGoCate.setVisibility(View.GONE);
                mTvChooseCus.setVisibility(View.GONE);
                mLlPeiView.setVisibility(View.GONE);
                mLlInView.setVisibility(View.GONE);
                mEdtClientName.setFocusable(false);
                mEdtClientName.setEnabled(false);
                mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                mBackOrderAdapter.setFromEditorOrder(mIsEditor);

                // The confirm button is widened to 150dp for the longer edit label. The params
                // take effect only when set back below.
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                ps.width =SystemManageUtil.dip2px(AppHolder.getApplicationContext(),150.0f);
                mTvConfirmTxt.setText("确定修改");

                mLlHuiju.setVisibility(View.GONE);

                mRlConfirm.setLayoutParams(ps);
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        }
    }

    /**
     * With goods already selected, replenishment data is requested for their ids and the customer
     * is passed along with it. With no goods, the customer is applied at once. A missing customer
     * id is sent as an empty string.
     */
    private void refreshBu(CustomerItem item) {
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm freshenForm = new FreshenForm();
            if (item != null && !StringUtil.isEmpty(item.getCsrCustomerId())) {
                freshenForm.setCsrCustomerId(item.getCsrCustomerId());
            } else {
                freshenForm.setCsrCustomerId("");
            }
            List<String> ids = new ArrayList<>();
            for (SelectGoodItem good : mSelectGoodItemList) {
                ids.add(good.getId());
            }
            freshenForm.setClothingIdList(ids);
            mIAddSaleOrderPresenter.getReplenishList(freshenForm, item);
        } else {
            this.setCusData(item);
        }
    }

    private void setCusData(CustomerItem item) {
        // mLastCus remembers the previous customer's category, customer id and fixed price. A
        // fresh one has empty fields, so the first customer with a category already triggers the
        // prompt.
        if(mLastCus == null){
            mLastCus = new CustomerItem();
        }
        // With default-saler on and a customer bound to a staff id, that staff member becomes the
        // salesperson and is shown in red. Otherwise the logged-in user replaces mCurrentSale and
        // is shown in black.
        if ("1".equals(mDefaultcustomersaler) && item != null && StringUtil.isNotEmpty(item.getCustomerId())) {
            saleTxt.setText(item.getCustomerName());
            isDefaultSaler = true;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));

                if (mCurrentSale != null) {
                    mCurrentSale.setCustomerId(item.getCustomerId());
                    mCurrentSale.setCustomerName(item.getCustomerName());
                }

        }else{
            isDefaultSaler = false;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                    mCurrentSale = new SaleMemberListDTO();
                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

            }
        }

        // The price-refresh prompt is raised when the category changes, when the fixed price
        // changes, or, with the "lastPrice" setting on, when the customer id changes. An empty
        // value counts as different from a set one, so going from category "A" to "" prompts, but
        // "" to "" does not.
        mShowTips = false;

        // From here on item is read without a null check, so callers must pass a non-null customer
        // even though the branch above and the address block below test for null.
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(item.getCategoryId())) {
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
            String isCheck = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(isCheck) && "1".equals(isCheck)) {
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
                    mShowTips = true;
                }
            }
        }

        // Recorded only after the comparisons, so the next call compares against this customer
        // rather than the one before it.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        if (StringUtil.isNotEmpty(item.getCategoryId())) {
            mCateId = item.getCategoryId();
            mTvCsrCate.setText(item.getCsrCustomerCategoryName());
            // The clear icon is hidden once a category is set for a customer that has its own id.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }

        // Balance type 2 is labelled as a balance in orange, and any other type as a debt in red.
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
            mTvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {

            mTvAccountBalance.setText("￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

            // The debt row is shown only for a positive balance. Zero or negative hides it.
            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance())>0){
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            }else{
                mLlOwe.setVisibility(View.GONE);
            }

        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }

        if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem!=null && mDeliveryEvent!=null && mDeliveryEvent.getSendAddressBean()!=null){
            // Compared in both directions so that a chosen address is dropped when either side's
            // customer id is set and the two differ, including when one of them is empty.
            if((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())) || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))){
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }
        //设置送货地址
        if(item!=null){
            // A customer default delivery overrides any manual choice. A detailed address wins
            // over the plain address string, which wins over a bare send type. Send types 1, 2 and
            // 5 get fixed labels, and any other type leaves mDeliveryEvent unchanged.
            if (item.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType = item.getSendType();
                if (StringUtil.isNotEmpty(item.getAdressDetail())) {
                    SendAddressBean bean = new SendAddressBean();
                    bean.setAdressDetail(item.getAdressDetail());
                    bean.setAdressName(item.getAdressName());
                    bean.setAdressTel(item.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, bean, 7);
                    mDeliveryEvent.setCsrId(item.getCsrCustomerId());
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(bean.getAdressName() + " " + bean.getAdressTel() + " " + bean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(item.getSendAdress())) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(item.getSendAdress());
                } else if (item.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("档口收");
                } else if (item.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("仓库收");
                } else if (item.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("其他");
                }
            } else if(!hasChangeAddress){
                mDeliveryEvent = null;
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
            // The category name is taken from the label just set, so the cached customer matches
            // what is shown. The cache is written only when mSaleCacheData exists.
            if(mSaleCacheData!=null){
                if(StringUtil.isNotEmpty(mCateId)){
                    item.setCategoryId(mCateId);
                    item.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(item);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }

        }
        if(mCurrentSale!=null){
            if(mSaleCacheData!=null){
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        this.changeGoodsPrice();


        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // A negative total puts the payment list into refund mode.
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        this.getUnPay();
    }

    private void changeGoodsPrice() {
        // Asks only when the sale or return list has lines and the customer change calls for it.
        // isChange stays true while the dialog is open and is cleared by either button. hasChange
        // stays true after the dialog closes.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？",
                    0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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

}
