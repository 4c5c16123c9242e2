package link.kuaishou.v.mine.kdb.pltk;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.mine.kdb.IPltkInterface;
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

public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    private boolean mFromDetail;
    private boolean mFromCopy;
    private boolean mIsEditor;
    private String orderId;
    private boolean mFromSalesDetailFragment;

    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private String mCateId;
    private String mDefaulttaketype;

    private ClearEditText mEdtClientName;

    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;

    private View footView;

    private TextView mTvCsrCate, mTvAccountBalance, mTvConfirmTxt;
    private View llCgMenu, mRlConfirm;
    private View mRlGd, mRlCg, mTvChooseCus, mLlPeiView, mLlInView;
    private ImageView mIvGoCate;

    private OrderPaymentAdapter mOrderPaymentAdapter;
    private PltkAdapter mOrderSelectGoodAdapter;

    private SaleCacheData mSaleCacheData;

    private boolean mShowTips;
    private TextView tvTitle, tvAccountLabel;
    private TextView tvDelete, deliveryTxt;
    private CustomerItem mLastCus;
    private ClearTextView clearEditText;
    private boolean isChange;
    private boolean hasChange;
    private int mSaleNum;
    private double mSalePrice;
    private int sendType;
    private ShopPayShopNameDTO mCurrentShopPay;
    private NestedScrollView mNstOrder;
    //记录键盘监听监听事件
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    /**
     * Keys are clothing ids, as refreshPrice sends them as the id list. Insertion order is kept
     * for display and requests.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Its sign drives refund mode in both the payment screen and the payment adapter.
     */
    Double allPrice = 0.0;

    private boolean hasChangeAddress = false;

    /**
     * Scrolls the order list to the focused view each time the keyboard opens or closes. The
     * activity must still be attached when the callback fires.
     */
    private void initKeyBoard(){
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isOpen) {
                View v = getActivity().getWindow().getDecorView().findFocus();
                if (v != null) {
                    mNstOrder.smoothScrollTo(0, v.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }

    private void goToExtra(){
        Fragment fragment = new ExtraFragment();
        Bundle args = new Bundle();
        if (mExtraEvent != null) {
            args.putSerializable("comm_data", mExtraEvent);
        }
        args.putInt("from_view", 7);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each call adds a fresh instance into the same container, tagged by class name, so two
        // calls stack two screens. commitAllowingStateLoss lets the commit run after state is
        // saved, and then the transaction is not restored.
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }
    private ExtraEvent mExtraEvent;
    private void goToDiscount(){
        Fragment fragment = new DiscountFragment();
        Bundle args = new Bundle();
        //判断是从哪里来
        args.putInt("from_view", 7);
        args.putDouble("comm_data_2",mSalePrice);
        args.putInt("order_num",mSaleNum);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToPay(){
        Fragment fragment = new SelectPaymentFragment();
        Bundle args = new Bundle();
        args.putBoolean("hide_yh",true);
        // A negative total switches from_view to 20, while zero or a positive total keeps 7.
        args.putInt("from_view",  allPrice < 0 ? 20 : 7);
        args.putSerializable("comm_data",mCurrentShopPay);
        args.putSerializable(SelectPaymentFragment.AllMoney,allPrice);
        // With no customer chosen, the payment screen gets account type 1 and balance "0.00".
        if (mCurrentCustomerItem != null) {
            args.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            args.putString("csr_account",mCurrentCustomerItem.getAccountBalance());
        }else{
            args.putInt("csr_account_type",1);
            args.putString("csr_account","0.00");
        }
        args.putInt("order_num",mSaleNum);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fills the delivery label when nothing has been chosen yet. "1", "2" and "3" map to
     * sendType 1 to 3; an empty or unknown value blanks the label and sets sendType to 0.
     */
    private void setPeiStatus() {
        if (mDeliveryEvent==null){
            if(StringUtil.isNotEmpty(mDefaulttaketype)){
                if("1".equals(mDefaulttaketype)){
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                }else if("2".equals(mDefaulttaketype)){
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                }else if("3".equals(mDefaulttaketype)){
                    deliveryTxt.setText("其他");
                    sendType = 3;
                }else{
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            }else{
                deliveryTxt.setText("");
                sendType = 0;
            }
        }
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mIsEditor = bundle.getBoolean("is_editor", false);
            // Copy data wins over is_editor. A copied order is treated as new, not as detail.
            if (StringUtil.isNotEmpty(bundle.getString("copy_data"))) {
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"),PushSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (mIsEditor) {
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);
                // In editor mode "comm_data" must hold an OrderIdForm. A missing one fails at
                // getPreOrderId.
                OrderIdForm orderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = orderIdForm.getPreOrderId();
                tvTitle.setText("修改订单");
                // Customer, category and delivery controls are hidden and the name field is
                // disabled, so the customer of an existing order stays fixed.
                llCgMenu.setVisibility(View.GONE);

                tvDelete.setVisibility(View.GONE);
                //隐藏左侧引导布局
                mRlGd.setVisibility(View.GONE);
                mRlCg.setVisibility(View.GONE);
                mIvGoCate.setVisibility(View.GONE);
                mTvChooseCus.setVisibility(View.GONE);

                mLlPeiView.setVisibility(View.GONE);
                mLlInView.setVisibility(View.GONE);

                mEdtClientName.setFocusable(false);
                mEdtClientName.setEnabled(false);
                mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                // The confirm button is widened to 150dp for the longer label.
                layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                mTvConfirmTxt.setText("确定修改");
                mRlConfirm.setLayoutParams(layoutParams);
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        }
    }

    /**
     * With goods selected, the replenish list is requested first and the customer is passed along.
     * With no goods, the customer is applied directly. A missing customer id is sent as "".
     */
    private void refreshBu(final CustomerItem customerItemEvent) {
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItemEvent != null && !StringUtil.isEmpty(customerItemEvent.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItemEvent.getCsrCustomerId());
            }else{
                form.setCsrCustomerId("");
            }
            List<String> list = new ArrayList<>();
            for (ClothingInfoPageDTO clothingInfoPageDTO : mSelectGoodItemList) {
                list.add(clothingInfoPageDTO.getClothingId());
            }
            form.setClothingIdList(list);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItemEvent);
        } else {
            setCusData(customerItemEvent);
        }
    }

    private void setCusData(CustomerItem customerItemEvent) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }

        mShowTips = false;
        // The first test flags a category change, counting empty to set and set to empty as
        // changes. Only when categories match does a fixed price that differs from the previous
        // customer count.
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customerItemEvent.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == (customerItemEvent.getFixedPrice())) {
                mShowTips = false;
            }else{
                mShowTips = true;
            }
        }

        // This third test applies only when the "lastPrice" system setting is "1". It flags a
        // customer id change. For example, previous "A" and new "" falls to the final else and
        // still counts as a change.
        if (!mShowTips){
            String pltkSetting = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(pltkSetting) && "1".equals(pltkSetting)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customerItemEvent.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItemEvent.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItemEvent.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customerItemEvent.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                }else{
                    mShowTips = true;
                }
            }
        }

        // This must run after the three comparisons above, because they read mLastCus as the
        // previous customer. Updating it earlier would always compare the customer with itself.
        mLastCus.setCategoryId(customerItemEvent.getCategoryId());
        mLastCus.setCsrCustomerId(customerItemEvent.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItemEvent.getFixedPrice());

        if (StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            mCateId = customerItemEvent.getCategoryId();
            mTvCsrCate.setText(customerItemEvent.getCsrCustomerCategoryName());
            // The clear icon is hidden only when a category is set and the current customer has an
            // id.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }

        if (customerItemEvent.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        if (StringUtil.isNotEmpty(customerItemEvent.getAccountBalanceColor())) {
            // Color.parseColor throws on a non-empty string it cannot parse. Only the empty case
            // falls back to black.
            mTvAccountBalance.setTextColor(Color.parseColor(customerItemEvent.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }

        // The balance comes from mCurrentCustomerItem, not from the argument, and shows "￥0.00"
        // when that is absent or empty.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        } else {
            mTvAccountBalance.setText("￥0.00");
        }

        // 客户变了时，清掉属于其他客户的收货地址
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null) {
            // Operator precedence groups this as (current id set and different from the address's
            // csrId) or (address csrId set and different from the current id). The address is
            // dropped on a mismatch in either direction, but kept when both ids are empty.
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null
                    && (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())
                    && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())
                    || StringUtil.isNotEmpty(mDeliveryEvent.getCsrId())
                    && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }

        if (customerItemEvent!=null) {
            // A customer default delivery overrides any earlier choice. Precedence is address
            // detail, then sendAdress, then send type 1, 2 or 5. Any other send type leaves
            // mDeliveryEvent and the label unchanged, although sendType has already been
            // overwritten.
            if (customerItemEvent.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType = customerItemEvent.getSendType();
                if (StringUtil.isNotEmpty(customerItemEvent.getAdressDetail())) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean.setAdressDetail(customerItemEvent.getAdressDetail());
                    sendAddressBean.setAdressName(customerItemEvent.getAdressName());
                    sendAddressBean.setAdressTel(customerItemEvent.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
                    mDeliveryEvent.setCsrId(customerItemEvent.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(sendAddressBean.getAdressName()+" "+sendAddressBean.getAdressTel()+" "+sendAddressBean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(customerItemEvent.getSendAdress())){
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(customerItemEvent.getSendAdress());
                } else if (customerItemEvent.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("档口收");
                } else if (customerItemEvent.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("仓库收");
                } else if (customerItemEvent.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("其他");
                }
            }  else {
                // Without a customer default, a delivery the user changed by hand survives.
                // Otherwise it is cleared and the default take type applies, using the same
                // mapping as setPeiStatus, which must be kept in step with this one.
                if (!hasChangeAddress) {
                    mDeliveryEvent = null;
                    if(StringUtil.isNotEmpty(mDefaulttaketype)){
                        if("1".equals(mDefaulttaketype)){
                            deliveryTxt.setText("档口收");
                            sendType = 1;
                        }else if("2".equals(mDefaulttaketype)){
                            deliveryTxt.setText("仓库收");
                            sendType = 2;
                        }else if("3".equals(mDefaulttaketype)){
                            deliveryTxt.setText("其他");
                            sendType = 3;
                        }else{
                            deliveryTxt.setText("");
                            sendType = 0;
                        }
                    }else{
                        deliveryTxt.setText("");
                        sendType = 0;
                    }
                }
            }

            // The cached customer carries the shown category, so a reload under "pltk_cache" shows
            // the same category name.
            if (mSaleCacheData != null) {
                if (StringUtil.isNotEmpty(mCateId)) {
                    customerItemEvent.setCategoryId(mCateId);
                    customerItemEvent.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(customerItemEvent);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale != null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        mShowTips = false;
        changeGoodsPrice();

        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // The payment adapter is told whether the total is negative before it redraws.
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        //获取客户未支付信息
        getUnPay();
    }

    private void changeGoodsPrice() {
        // Prompts only when goods exist and a change was flagged. hasChange stays true whichever
        // button is pressed, while isChange is cleared on either.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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

    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        // Ids come from the keys of mSelectGoods in selection order. With nothing selected an
        // empty list is sent.
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }

        FreshenForm form = new FreshenForm();
        form.setClothingIdList(list);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            form.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        }else{
            form.setCsrCustomerId("");
        }

        // The category is sent only when set; the customer id is sent as "" when absent.
        if (StringUtil.isNotEmpty(mCateId)) {
            form.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(form);
    }

    /**
     * Returns a new list following the map's iteration order. For mSelectGoods, a LinkedHashMap,
     * that is the order goods were selected.
     */
    private List<ClothingInfoPageDTO> convert(Map<String, ClothingInfoPageDTO> mSelectGoods) {
        List<ClothingInfoPageDTO> list = new ArrayList<>();
        ClothingInfoPageDTO clothingInfoPageDTO;
        List<String> orderLis = new ArrayList<>();
        for (Map.Entry<String, ClothingInfoPageDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            clothingInfoPageDTO = entry.getValue();
            list.add(clothingInfoPageDTO);
        }
        return list;
    }


}
