package link.kuaishou.v.home.quotation;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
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

public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {
    private ClearTextView clearEditText;
    private TextView deliveryTxt;
    private boolean hasChange;
    private View llCgMenu;
    private String mCateId;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private String mDefaulttaketype;
    private ClearEditText mEdtClientName;
    private ExtraEvent mExtraEvent;
    private boolean mFromCopy;
    private boolean mFromDetail;
    private boolean mFromSalesDetailFragment;
    private boolean mIsEditor;
    private View mLlInView;
    private View mLlPeiView;
    private QuotationAdapter mOrderSelectGoodAdapter;
    private View mRlCg;
    private View mRlConfirm;
    private View mRlGd;
    private double mSalePrice;
    private TextView mTvAccountBalance;
    private View mTvChooseCus;
    private TextView mTvConfirmTxt;
    private TextView tvTitle;
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    private boolean hasChangeAddress = false;

    private View footView;
    private CustomerItem mCurrentCustomerItem;
    Double allPrice = 0.0;
    private CustomerItem mLastCus;
    private SaleCacheData mSaleCacheData;
    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private NestedScrollView mNstOrder;
    private boolean mShowTips; //当选择不同的业务分类，并且修改下次售价来源设置为1时 显示

    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private ImageView mIvGoCate;

    private int sendType;

    private TextView tvAccountLabel;

    private TextView mTvCsrCate;

    //已选择商品列表
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private void initKeyBoard(){
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                // On each keyboard show or hide, the scroll view moves to the top of the focused
                // view so the field stays visible. Nothing happens when no view has focus.
                View focusView = getActivity().getWindow().getDecorView().findFocus();
                if (focusView != null) {
                    mNstOrder.smoothScrollTo(0, focusView.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }

    private void goToExtra() {
        ExtraFragment mainFragment = new ExtraFragment();

        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }

        bundle.putInt("from_view", 7);
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every call adds a new instance over the order frame, tagged with its simple class name.
        // commitAllowingStateLoss lets the commit run even after the state has been saved, at the
        // cost of losing it on restore.
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToDiscount() {
        DiscountFragment mainFragment = new DiscountFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToPay() {
        SelectPaymentFragment mainFragment = new SelectPaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_yh", true);
        // A negative total is treated as a return order and opens the payment screen with
        // from_view 20 instead of 7.
        bundle.putInt("from_view", allPrice < 0 ? 20 : 7);//若为退货单的话
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        // With no customer, the payment screen gets balance type 1 and a balance of "0.00".
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }

        bundle.putInt("order_num", mSaleNum);
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    private void setPeiStatus() {
        // The take type is applied only when no delivery has been chosen. "1", "2" and "3" map to
        // stall, warehouse and other, and any other value, including an empty one, clears the text
        // and sets sendType to 0.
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


    private void initData() {
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            mIsEditor = bundle.getBoolean("is_editor", false);//是否是编辑

            // Copy data wins over is_editor. A copied order is loaded as a new order, so
            // mFromDetail is false.
            if (StringUtil.isNotEmpty(bundle.getString("copy_data"))) {//说明是复制的单据
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"), QuotationSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (mIsEditor) {
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);

                OrderIdForm item = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = item.getPreOrderId();
                tvTitle.setText("修改订单");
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
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                // The confirm button is widened to 150dp for the longer "确定修改" label.
                layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                mTvConfirmTxt.setText("确定修改");
                mRlConfirm.setLayoutParams(layoutParams);
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(item);
            }
        }
    }


    private void refreshBu(CustomerItem item) {
        // With goods selected, the replenish list is requested for the new customer. Otherwise the
        // customer is applied at once. A missing customer id is sent as an empty string.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm freshenForm = new FreshenForm();
            if (item != null && !StringUtil.isEmpty(item.getCsrCustomerId())) {
                freshenForm.setCsrCustomerId(item.getCsrCustomerId());
            } else {
                freshenForm.setCsrCustomerId("");
            }

            List<String> list = new ArrayList<>();
            for (ClothingInfoPageDTO d : mSelectGoodItemList) {
                list.add(d.getClothingId());
            }
            freshenForm.setClothingIdList(list);

            mIAddSaleOrderPresenter.getReplenishList(freshenForm, item);
        } else {
            setCusData(item);
        }
    }


    private void setCusData(CustomerItem item) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        mShowTips = false;
        // Callers must pass a non-null item, because it is read from here on. The empty-versus-set
        // comparisons treat two empty category ids as unchanged and exactly one empty id as a
        // change.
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
            String lastPriceStr = Tools.getSysSetting("lastPrice");
            // Only when the lastPrice system setting is "1" does a change of customer id also
            // count. Two empty ids count as unchanged, and any other mix of empty and set counts
            // as a change.
            if (StringUtil.isNotEmpty(lastPriceStr) && "1".equals(lastPriceStr)) {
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

        // The last customer is updated only after all the comparisons above, so each call compares
        // against the customer from the previous call.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        if (StringUtil.isNotEmpty(item.getCategoryId())) {
            mCateId = item.getCategoryId();
            mTvCsrCate.setText(item.getCsrCustomerCategoryName());
            // With a category and a current customer that has an id, the clear icon on the
            // customer field is hidden.
            if (mCurrentCustomerItem != null) {
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }

        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }
        //客户结算模式 1 正常 2预存
        if (item.getAccountBalanceType() == 2) {
            //存
            tvAccountLabel.setText("此前余额");
        } else {
            //欠
            tvAccountLabel.setText("此前欠款");
        }

        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
            // the server value must be a valid colour such as "#RRGGBB".
            mTvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }

        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        } else {
            mTvAccountBalance.setText("￥0.00");
        }

        // A chosen address is dropped when it belongs to another customer. The test runs both
        // ways, so a set id on either side that differs from the other side counts as a mismatch.
        // Two empty ids keep the address.
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null) {
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
                if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))
                        || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }
        }


        if (item != null) {
            // A customer default delivery (defaultSend == 1) replaces any manual choice and resets
            // hasChangeAddress. The priority is a detailed address, then a plain send address,
            // then sendType 1, 2 or 5. Any other sendType leaves the previous event and text in
            // place, although sendType itself is still updated.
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
            } else if (!hasChangeAddress) {//如果未设置过，就清空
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

            // The cache keeps the category shown on screen, so that restoring "quo_cache" brings
            // the category back along with the customer.
            if (mSaleCacheData != null) {
                if (StringUtil.isNotEmpty(mCateId)) {
                    item.setCategoryId(mCateId);
                    item.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }

                mSaleCacheData.setCustomerItem(item);
                SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale != null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        mShowTips = false;

        changeGoodsPrice();

        // A negative total marks the order as a return, and the payment list is rebuilt so that it
        // uses that flag.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    private boolean isChange;

    private void changeGoodsPrice() {
        // The dialog needs both selected goods and mShowTips. isChange stays true while the dialog
        // is open and goes back to false on either button.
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
        List<String> clothIds = new ArrayList<>();

        // mSelectGoods is a LinkedHashMap, so the ids go out in the order the goods were added. An
        // empty selection sends an empty list.
        if (mSelectGoods.size() > 0) {
            clothIds.addAll(mSelectGoods.keySet());
        }

        FreshenForm fo = new FreshenForm();
        fo.setClothingIdList(clothIds);

        // A missing customer is sent as an empty id rather than left unset. The category is sent
        // only when one is chosen.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            fo.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            fo.setCsrCustomerId("");
        }

        if (StringUtil.isNotEmpty(mCateId)) {
            fo.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(fo);
    }


    /**
     * The list keeps the map's insertion order.
     */
    private List<ClothingInfoPageDTO> convert(Map<String, ClothingInfoPageDTO> mSelectGoods) {
        List<ClothingInfoPageDTO> list = new ArrayList<>();
        for (Map.Entry<String, ClothingInfoPageDTO> entry : mSelectGoods.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }


    /**
     * 订单包含的商品总件数
     */
    private int mSaleNum;

    private TextView tvDelete;

    private String orderId;
}
