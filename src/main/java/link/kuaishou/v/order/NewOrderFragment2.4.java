package link.kuaishou.v.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class NewOrderFragment2 extends BaseFragment implements
        IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private String mCateId;
    private boolean mIsEditor;
    private ClearEditText mEdtClientName;
    private boolean hasChange;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private String orderId;
    private boolean mPreRoundSale;


    /**
     * Keyed by clothing id. LinkedHashMap keeps selection order, which convert preserves in its
     * output list.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    Double allPrice = 0.0;
    private String mSystem_showorgprice = "";
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private void setCusData(CustomerItem customerItem) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        if("1".equals(mDefaultcustomersaler) && customerItem!=null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if(mCurrentSale!=null){
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }
        }else{
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if(KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null){
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale=new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }
        }
        mShowTips = false;
        // Decides whether the price refresh prompt is needed. customerItem is read without a null
        // check from here on, so it must be non-null. The prompt is needed when the category
        // changed, including set to empty or empty to set.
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
            // If the category did not change, a change of the fixed-price setting alone still
            // triggers the prompt.
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            // Only when the system setting lastPrice is "1" does a change of customer id count.
            // Going from an id to none also prompts, through the final else.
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
        // The previous customer's values are overwritten only after the comparison above. Moving
        // this earlier would make every comparison see equal values.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());
        if (StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            mCateId = customerItem.getCategoryId();
            mTvCsrCate.setText(customerItem.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }
        // Balance type 2 relabels the fields as a previous balance in orange. Every other type is
        // shown as a previous debt in red.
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
            mTvAccountBalance.setTextColor(Color.parseColor(customerItem.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The balance shown comes from mCurrentCustomerItem, not the customerItem argument. The
        // owe row is visible only for a positive balance.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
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
        // Clears the chosen address when its customer id does not match the current customer's.
        // Both directions are checked, so either side being empty with the other set also clears
        // it.
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null && mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))
                    || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }
        if(customerItem!=null) {
            // A customer with a default send setting replaces any delivery choice and resets
            // hasChangeAddress. The address detail is preferred, then the free-text send address,
            // then a label for send types 1, 2 or 5. Other types leave the previous event
            // untouched.
            if (customerItem.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType = customerItem.getSendType();
                if (StringUtil.isNotEmpty(customerItem.getAdressDetail())) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean.setAdressDetail(customerItem.getAdressDetail());
                    sendAddressBean.setAdressName(customerItem.getAdressName());
                    sendAddressBean.setAdressTel(customerItem.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
                    mDeliveryEvent.setCsrId(customerItem.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel() + " " + sendAddressBean.getAdressDetail());
                } else {
                    if (StringUtil.isNotEmpty(customerItem.getSendAdress())) {
                        mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                        mDeliveryEvent.setSendType(customerItem.getSendType());
                        mDeliveryEvent.setDefaultSend(1);
                        deliveryTxt.setText(customerItem.getSendAdress());
                    } else {
                        if (customerItem.getSendType() == 1) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("档口收");
                        } else if (customerItem.getSendType() == 2) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("仓库收");
                        } else if (customerItem.getSendType() == 5) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("其他");
                        }
                    }
                }
            } else {
                // Without a customer default, the system default take type applies only if the
                // user has not changed the address. Unknown or empty values clear the text and set
                // sendType to 0.
                if(!hasChangeAddress) {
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
            }
        }

        // Must run after mShowTips is set above, because it reads that flag to decide whether to
        // ask.
        changeGoodsPrice();

        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // The payment adapter is switched to its refund mode when the order total held in the
            // allPrice field is negative.
            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    private void changeGoodsPrice() {
        // Asks only when goods are selected in either list. isChange stays true while the dialog
        // is open and is cleared by either button. hasChange is never reset here.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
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
        List<String> clothingIdList = new ArrayList<>();
        // Ids from both maps are sent together. An id present in both is listed twice.
        if (mSelectGoods.size() > 0) {
            clothingIdList.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            clothingIdList.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIdList);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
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
     * Builds display items from the given map, which shadows the field of the same name, and
     * removes from that map every goods entry with no selected size. Items come out in the map's
     * iteration order.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> mSelectGoods) {
        List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
        // Removals are collected and applied after the loop because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException. Removal uses the
        // clothing id, so each map key must equal its DTO's clothing id or the empty entry stays.
        List<String> deleteIds = new ArrayList<>();
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> mIterator = mSelectGoods.entrySet().iterator();
        while (mIterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = mIterator.next();
            String key = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());
            // orgPrice is kept only when the current price differs from oldPrice. For example,
            // oldPrice "100" with price 80 gives orgPrice 80, while price 100 or a null price
            // gives null.
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice()==null){
                    selectGoodItem.setOrgPrice(null);
                }else{
                    double orgPrice= clothingDTO.getPrice();
                    if(orgPrice==StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()){
                        selectGoodItem.setOrgPrice(null);
                    }else{
                        selectGoodItem.setOrgPrice(orgPrice);
                    }
                }
            }
            List<Sku> mSkuList = new ArrayList<>();
            double allPrice = 0;
            // Every colour's select flag is reset to false. Only colours and sizes with a non-zero
            // selected count become skus.
            for (SaleOrderClothingInfoDTO item : clothingDTO.getClothingInfoDTOS()) {
                if (item.getSelectNum() != 0) {
                    item.setSelect(false);
                    for (ClothingChooseSizeDTO itemChild : item.getSizeList()) {
                        if (itemChild.getSelectNum() != 0) {
                            selectGoodItem.setNum(itemChild.getSelectNum() + selectGoodItem.getNum());
                            Sku sku = Sku.create().setSkuId(itemChild.getSkuId()).setColorId(item.getColorId())
                                    .setColorName(item.getColorName()).setCount(itemChild.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0.0 : clothingDTO.getPrice())
                                    .setSizeId(itemChild.getSizeId())
                                    .setSizeName(itemChild.getSizeName());
                            // A size's other_price overrides the goods price in the total. For
                            // example, 3 at price 50 plus 2 with other_price 45 gives 150 + 90 =
                            // 240.
                            if (StringUtil.isNotEmpty(itemChild.getOther_price())){
                                sku.setOther_price(itemChild.getOther_price());
                                allPrice += StringUtil.doubleValueOf(itemChild.getOther_price()) * sku.getCount();
                            }else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setOweQty(itemChild.getOweQty());
                            // Out and parent-return quantities are copied only when editing an
                            // existing order.
                            if (mIsEditor) {
                                sku.setOutQty(itemChild.getOutQty());
                                sku.setParentReturnQty(itemChild.getParentReturnQty());

                            }
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mSkuList.add(sku);
                        }
                    }
                } else {
                    item.setSelect(false);
                }
            }
            if (mSkuList.size() > 0) {
                selectGoodItem.setSkuList(mSkuList);
                // The summed total is passed through Tools.getNumber and parsed back before
                // storing. This local allPrice is separate from the field of the same name.
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                mSelectGoodItemList.add(selectGoodItem);
            } else {
                deleteIds.add(selectGoodItem.getId());
            }
        }
        // goods without any selected size are dropped from the map
        for (String id : deleteIds) {
            mSelectGoods.remove(id);
        }
        return mSelectGoodItemList;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO item, SaleOrderClothingDTO data, boolean fromCart, boolean isScan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_more_scan", isScan);
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, item);
        bundle.putBoolean("from_order_detail", mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        // The pack button is offered only in pre-round sales, for goods in the preselected list,
        // and not when opened from the cart.
        if (mPreRoundSale && mPreSelectClothingList != null && mPreSelectClothingList.contains(item.getClothingId()) && !fromCart) {
            bundle.putBoolean("btn_pack", true);
        }
        // from_view tells the style screen its caller: 20 for the cart, 7 otherwise.
        bundle.putInt("from_view", fromCart ? 20 : 7);
        if (data != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, data);
        }
        // Empty strings are passed when no customer is chosen, so the receiver always finds the
        // keys present.
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice) ? true : false);
        // comm_id is passed only when editing, carrying the order id being edited.
        if (mIsEditor) {
            bundle.putString("comm_id", orderId);
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        // The style screen is added as a child fragment tagged by its class name. If state was
        // already saved, the transaction can be lost instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private View footView;
    private String mDefaulttaketype;
    private String mDefaultcustomersaler;
    private boolean mShowTips;
    /**
     * Holds only the previous customer's category, customer id and fixed price, for change
     * detection in setCusData. It is created on first use.
     */
    private CustomerItem mLastCus;
    private TextView saleTxt;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView mTvGoodsArrow;
    private View mLlOwe;
    private TextView mTvOwePrice;
    private TextView mTvAccountBalance;
    private TextView mTvCsrCate;
    private TextView mTvOweLabel;
    private TextView tvAccountLabel;
    private ClearTextView clearEditText;
    private TextView deliveryTxt;
    private int sendType;
    private ArrayList<String> mPreSelectClothingList;
    private boolean mFromDetail;
    private boolean isChange;
    /**
     * Set elsewhere once the user picks an address. While true, a customer without a default send
     * keeps the user's choice.
     */
    private boolean hasChangeAddress = false;
}
