package link.kuaishou.v.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Order entry screen. Sub-screens are opened by posting OrderNewEvent on the app event bus with
 * "from_view" 1, or 19 for payment with a negative total.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    private ClearTextView clearEditText;
    private TextView mTvCsrCate;//分类
    private EditText mEdtClientName;
    private int mSaleNum;
    private String mCateId;//分类id
    private String mDefaulttaketype;
    private String mTpreparetype;
    private String mDefaultcustomersaler;
    private RadioButton rbSelect, rbUnselect;
    private ExtraEvent mExtraEvent;
    private double mSalePrice;//优惠金额
    private TextView mTvAccountBalance;//客户账户余额
    private TextView mTvOweLabel;//客户账户余额头部
    private TextView tvAccountLabel;//客户账户余额头部
    private TextView mTvOwePrice;//客户账户余额
    private View mLlOwe;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SaleCacheData mSaleCacheData;//加入订单缓存
    private SaleMemberListDTO mCurrentSale;

    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private ShopPayShopNameDTO mCurrentShopPay;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private SelectDeliveryEvent mDeliveryEvent = null;
    Double allPrice = 0.00;
    private TextView deliveryTxt;
    private TextView saleTxt;
    boolean isDefaultSaler = false;
    private int sendType;//默认发货方式
    private boolean mShowTips;

    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View footView;
    private boolean hasChangeAddress = false;
    private boolean isChange;

    /**
     * Posts one payment line for the default pay method, so mShopPayDefaultListDTO must be set
     * first. Every branch gives the line the absolute total, while the DTO's own money keeps the
     * sign: allPrice -80.0 gives money -80.0 and a line of 80.0.
     */
    private void showDefaultPay() {
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();

        shopPayShopNameDTO.setMoney(allPrice);

        List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());

        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                // parsed only; the value itself is not used
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0) {
                    saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                } else {

                    saleOrderShopPayDTO.setMoney(allPrice);
                }
            } else {
                saleOrderShopPayDTO.setMoney(Math.abs(allPrice));

            }
        } else {
            saleOrderShopPayDTO.setMoney(Math.abs(allPrice));

        }
        saleOrderShopPayDTOList.add(saleOrderShopPayDTO);

        shopPayShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
        shopPayShopNameDTO.setFrom_view(1);
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }

    private void goToExtra() {
        Fragment extraFragment = new ExtraFragment();
        Bundle extraArgu = new Bundle();
        if (mExtraEvent != null) {
            extraArgu.putSerializable("comm_data", mExtraEvent);
        }
        extraArgu.putInt("from_view", 1);
        extraFragment.setArguments(extraArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(extraFragment));
    }

    private void goToDiscount() {
        Fragment discountFragment = new DiscountFragment();
        Bundle discountArgu = new Bundle();
        discountArgu.putDouble("comm_data_2", mSalePrice);
        discountArgu.putInt("from_view", 1);
        discountArgu.putInt("order_num", mSaleNum);
        discountFragment.setArguments(discountArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(discountFragment));
    }

    private void goToPay() {
        mEdtClientName.clearFocus();
        Fragment payFragment = new SelectPaymentFragment();
        Bundle payArgu = new Bundle();
        // A negative total opens the payment screen with from_view 19 instead of 1.
        payArgu.putInt("from_view", allPrice < 0.00 ? 19 : 1);

        payArgu.putSerializable("comm_data", mCurrentShopPay);
        payArgu.putSerializable(SelectPaymentFragment.AllMoney, allPrice);

        if (mCurrentCustomerItem != null) {
            payArgu.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            payArgu.putString("csr_account", mCurrentCustomerItem.getAccountBalance());

        } else {
            // Without a customer, the payment screen gets account type 1 and a balance of "0.00".
            payArgu.putInt("csr_account_type", 1);

            payArgu.putString("csr_account", "0.00");
        }
        payArgu.putInt("order_num", mSaleNum);
        payFragment.setArguments(payArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(payFragment));
    }

    private void setPeiStatus() {
        // Empty or "3" clears both radio buttons. "2" checks rbSelect only with the "允许出库配货"
        // permission, and "1" checks rbUnselect. Any other value leaves both as they were.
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

        // The shop default take type is applied only while no delivery event exists, so an
        // existing delivery is not overwritten.
        if (null==mDeliveryEvent){
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType =1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType =2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType =3;
                }else {
                    deliveryTxt.setText("");
                    sendType =0;
                }
            } else {
                deliveryTxt.setText("");
                sendType =0;
            }
        }
    }

    private void refreshBu(CustomerItem customerItem) {
        // With goods selected, the customer goes through the presenter's replenish request; with
        // none it is applied directly. A missing customer or id is sent as an empty string.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItem != null && !StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItem.getCsrCustomerId());
            } else {
                form.setCsrCustomerId("");
            }
            List<String> datas = new ArrayList<>();
            for (SelectGoodItem item : mSelectGoodItemList) {
                datas.add(item.getId());
            }
            form.setClothingIdList(datas);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItem);
        } else {
            setCusData(customerItem);
        }
    }

    private void setCusData(CustomerItem customerItem) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // The customer's own person becomes the salesperson, in red, only with setting "1" and a
        // non-empty customer id, and mCurrentSale is updated only if it exists. Otherwise the
        // logged-in user replaces mCurrentSale, in black; without user info the old salesperson
        // stays.
        if ("1".equals(mDefaultcustomersaler) && customerItem!=null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            isDefaultSaler =true;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale!=null){
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }
        }else {
            isDefaultSaler = false;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale = new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }
        }

        mShowTips = false;
        // customerItem must not be null from here on. Tips are raised when the category id differs
        // from the previous customer's, and empty against set counts as a difference: "" then "7"
        // raises them, "" then "" does not.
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

        // This is only checked when the category matched. A fixed-price difference alone is enough
        // to ask about refreshing prices.
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }


        // The customer id comparison applies only when system setting "lastPrice" is "1". An id
        // going from set to empty also counts as a change.
        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice)) {
                if ("1".equals(lastPrice)) {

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

        }


        // The previous customer is overwritten only after all comparisons, so the next call
        // compares against this one. mLastCus starts as a fresh CustomerItem, so a category on the
        // first customer already raises the tips.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());


        if (StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            mCateId = customerItem.getCategoryId();
            mTvCsrCate.setText(customerItem.getCsrCustomerCategoryName());
            // The clear icon is hidden only when the current customer has a csr customer id.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";

            mTvCsrCate.setText("");
        }

        // Type 2 is shown as a prior balance in orange. Any other type is shown as prior debt in
        // red.
        if (customerItem.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            tvAccountLabel.setText("此前欠款");

            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            mTvAccountBalance.setTextColor(Color.parseColor(customerItem.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            // The owed row is shown only for a balance above zero. Double.valueOf throws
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


        // A delivery address held for a different customer is dropped. The ids are compared both
        // ways so an empty id on one side still counts: current "12" against event "" clears it,
        // "" against "" keeps it.
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())&&mCurrentCustomerItem!=null){
            if (null!=mDeliveryEvent &&mDeliveryEvent.getSendAddressBean()!=null){
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())&&!mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())
                        ||StringUtil.isNotEmpty(mDeliveryEvent.getCsrId())&&!mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId())){
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }

        }


        if (customerItem != null) {
            // With a customer default, a detailed address wins over the plain address string, and
            // after that the send type picks a label. Send types other than 1, 2 and 5 with no
            // address leave the previous delivery event and text in place, while sendType still
            // changes.
            if (customerItem.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType= customerItem.getSendType();

                if (StringUtil.isNotEmpty(customerItem.getAdressDetail())) {
                    SendAddressBean bean = new SendAddressBean();

                    bean.setAdressDetail(customerItem.getAdressDetail());
                    bean.setAdressName(customerItem.getAdressName());
                    bean.setAdressTel(customerItem.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, bean, 1);
                    mDeliveryEvent.setCsrId(customerItem.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText(bean.getAdressName() + " " + bean.getAdressTel() + " " + bean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(customerItem.getSendAdress())) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(customerItem.getSendAdress());

                } else if (customerItem.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("档口收");
                } else if (customerItem.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("仓库收");
                } else if (customerItem.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    // Customer send type 5 shows the same label as shop take type 3, which stores
                    // sendType 3.
                    deliveryTxt.setText("其他");
                }
            } else {
                // While hasChangeAddress is false, the current delivery is discarded and the
                // shop's default take type is applied, using the same mapping as setPeiStatus.
                if (!hasChangeAddress){
                    mDeliveryEvent = null;
                    if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                        if ("1".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("档口收");
                            sendType =1;

                        } else if ("2".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("仓库收");
                            sendType =2;
                        } else if ("3".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("其他");
                            sendType =3;
                        }else {
                            deliveryTxt.setText("");
                            sendType =0;
                        }
                    } else {
                        deliveryTxt.setText("");
                        sendType =0;
                    }
                }

            }
            if (mSaleCacheData != null) {
                // This writes the shown category back into the caller's customerItem before it is
                // cached.
                if (StringUtil.isNotEmpty(mCateId)) {
                    customerItem.setCategoryId(mCateId);
                    customerItem.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(customerItem);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale!=null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                // Each save serializes the whole cache under "order_cache", so with a salesperson
                // it is written twice and the last write holds both customer and salesperson.
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        // This must run after mShowTips is final, because it decides whether the refresh dialog
        // appears.
        changeGoodsPrice();
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0.00 ? true : false);

            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        getUnPay();
    }

    private void changeGoodsPrice() {
        // Asks only when either goods list has items and the customer change raised tips. isChange
        // stays true while the dialog is open and turns false on either button.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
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
        }
        else {
            isChange = false;

        }

    }

    private void changeGoodsPrice2() {
        // Unlike changeGoodsPrice, this asks whenever goods are present, without checking
        // mShowTips.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) ) {
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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
        }else {
            isChange = false;

        }

    }


}
