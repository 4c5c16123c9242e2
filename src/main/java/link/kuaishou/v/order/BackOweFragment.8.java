package link.kuaishou.v.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.AddReturnDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {


    private boolean isChange, hasChange;
    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private String orderId;
    private String mPreOrderId;
    private String bucketName;

    private boolean mFromDetail;
    private boolean mIsEditor;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private boolean mIsUploadFinish = true;
    private List<String> fileNameList;
    private BackFromBean mBackFromBean;
    private String mCateId;
    private double mDiscountPrice;
    private ExtraEvent mExtraEvent;
    private String mOrderDate, mLastDate, mCreateDate;
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private TextView mDebtReasonTv;
    private TextView mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private RadioButton mRbHuiju;
    private RadioButton mRbWf;
    private TimePickerView mTimePickerView;
    private TextView mTvCsrCate;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private int sendType;
    private TextView tv_mark;
    Double allPrice = 0.0;

    /**
     * Builds one order DTO from the sale lines, return lines, payment rows and form fields, then
     * submits it. type is a view id: confirm sends saleStatus 1, draft 0, hang-up 2, and any other
     * id leaves the status unset. skipSku is passed on as newName.
     */
    private void saveData(int type, Integer skipSku) {
        List<AddSaleOrderClothingDTO> saleClothingDtoList = new ArrayList<>();
        List<AddReturnDTO> returnQtyDTOList = new ArrayList<>();
        List<AddSaleOrderClothingDTO> returnQtyDTOList1 = new ArrayList<>();
        boolean isAllZero = false;
        List<SaleOrderPayDTO> payList = new ArrayList<>();

        // skuIndex runs across all sale items and counts only skus with count > 0. For example,
        // item A with counts 2, 0, 3 and item B with count 1 get indices 1, 2, 3 and 4.
        int i = 1;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    // A non-empty other_price string overrides the sku's own price.
                    AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(i++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setClothingNo(selectGoodItem.getClothingNo());
                    // Pack sales send total pieces. For example, 3 packs of 6 give qty 18, packNum
                    // 6 and totalPack 3. A pack size of 1 or less sends the count as qty with no
                    // pack fields.
                    if (sku.getSelectPackNum() > 1) {
                        addSaleOrderClothingDTO.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                    } else {
                        addSaleOrderClothingDTO.setQty(sku.getCount());
                    }
                    if (null != selectGoodItem.getOrgPrice()) {
                        addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                        addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                    }
                    // Despite its name, isAllZero becomes true if any single line has price <= 0.
                    // That is enough to trigger the confirmation prompt.
                    if (addSaleOrderClothingDTO.getPrice() <= 0) {
                        isAllZero = true;
                    }

                    saleClothingDtoList.add(addSaleOrderClothingDTO);
                }
            }
        }


        // A non-empty mSelectGoodsOwe means a return against orders. Return lines are grouped by
        // their orderId, and each group becomes one AddReturnDTO whose parentId is that order.
        if (mSelectGoodsOwe != null && mSelectGoodsOwe.size() > 0) {//订单退货
            Map<String, Map<String, SelectGoodItem>> selectGoodItemBack = new LinkedHashMap<>();
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                // LinkedHashMap keeps orders in first-seen order. Within one order, items are
                // keyed by id, so a later item with the same id replaces the earlier one.
                if (selectGoodItemBack.containsKey(item.getOrderId())) {
                    selectGoodItemBack.get(item.getOrderId()).put(item.getId(), item);
                } else {
                    Map<String, SelectGoodItem> orderMap = new LinkedHashMap<>();
                    orderMap.put(item.getId(), item);
                    selectGoodItemBack.put(item.getOrderId(), orderMap);
                }
            }

            for (Map.Entry<String, Map<String, SelectGoodItem>> orderMap : selectGoodItemBack.entrySet()) {
                Map<String, SelectGoodItem> orderGood = orderMap.getValue();
                List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList = new ArrayList<>();
                // skuIndex restarts at 1 for each order. Return quantities use count directly,
                // with no pack multiplication.
                int j = 1;
                for (SelectGoodItem selectGoodItem : orderGood.values()) {
                    List<Sku> skuList = selectGoodItem.getSkuList();
                    for (Sku sku : skuList) {
                        if (sku.getCount() > 0) {
                            AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(j++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                                    .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                                    .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo());
                            if (null != selectGoodItem.getOrgPrice()) {
                                addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                            }
                            if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                                addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                            }
                            if (addSaleOrderClothingDTO.getPrice() <= 0) {
                                isAllZero = true;
                            }
                            addSaleOrderClothingDTOList.add(addSaleOrderClothingDTO);
                        }
                    }
                }
                // An order whose skus all have count 0 produces no AddReturnDTO.
                if (addSaleOrderClothingDTOList.size() > 0) {
                    AddReturnDTO addReturnDTO = new AddReturnDTO();
                    addReturnDTO.setParentId(orderMap.getKey());
                    addReturnDTO.setReturnQtyDTOList(addSaleOrderClothingDTOList);
                    returnQtyDTOList.add(addReturnDTO);
                }
            }
        } else {//客户退货
            int k = 1;
            for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                List<Sku> skuList = selectGoodItem.getSkuList();
                for (Sku sku : skuList) {
                    if (sku.getCount() > 0) {
                        AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(k++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                                .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                                .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo());
                        if (null != selectGoodItem.getOrgPrice()) {
                            addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                        }
                        if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                            addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                        }
                        if (addSaleOrderClothingDTO.getPrice() <= 0) {
                            isAllZero = true;
                        }
                        returnQtyDTOList1.add(addSaleOrderClothingDTO);
                    }
                }
            }
        }

        // Each payment row becomes one pay DTO. The adapter's money value is sent as a double.
        if (null != mOrderPaymentAdapter && null != mOrderPaymentAdapter.getData()) {
            for (SaleOrderShopPayDTO shopPayBean : mOrderPaymentAdapter.getData()) {
                SaleOrderPayDTO saleOrderPayDTO = SaleOrderPayDTO.create().setShopPayId(shopPayBean.getShopPayId()).setPayAmount(shopPayBean.getMoney().doubleValue()).setPayName(shopPayBean.getPayName());
                payList.add(saleOrderPayDTO);
            }
        }

        String mDate = Tools.getDate(dateTxt.getText().toString());

        // Missing customer or salesperson selections are sent as empty ids. notCount falls back to
        // 0.0 when no shop pay is chosen, and a send address is only sent when there are sale
        // lines.
        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create().setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setOrderDate(mDate)

                .setClothingDTOList(saleClothingDtoList)
                .setReturnQtyDTOList(returnQtyDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payList)
                .setRealAmount(allPrice).setTotalAmount(allPrice + "").setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setSendAdress(mSelectGoodItemList.size() > 0 ? deliveryTxt.getText().toString().trim() : "")
                .setNewName(skipSku);
        // The builder above already set returnQtyDTOList. In editor mode the same list is also
        // sent as returnClothingDTOList.
        if (mIsEditor) {
            mAddCustomerSaleOrderDTO.setReturnClothingDTOList(returnQtyDTOList);
        } else {
            mAddCustomerSaleOrderDTO.setReturnQtyDTOList(returnQtyDTOList);
        }


        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        }
        // A debt reason is only kept when the debt radio is checked. Otherwise it is sent as an
        // empty string. notPay below mirrors the same radio.
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {// 选中欠款才可以填欠款原因
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);
        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        // checkOut has three states: 1, 0, or null when neither radio is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }


        // Clearing the category text discards any earlier mCateId, so no categoryId is sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }
        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);

        if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim()).setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }

        if (type == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        } else if (type == R.id.rl_caogao) {
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        } else if (type == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setSaleStatus(2);

        }

        // A sendType of 0 means no send type is sent.
        if (sendType != 0) {
            mAddCustomerSaleOrderDTO.setSendType(sendType + "");
        }

        if (mExtraEvent != null) {
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount()).setExtraName(mExtraEvent.getExtraName());
        }
        mAddCustomerSaleOrderDTO.setParentId(orderId);

        List<SaleOrderImageDTO> imageDTOS = new ArrayList<>();

        // While images are still uploading, the user may save without them. Confirming submits an
        // empty image list and only goes to modifyOrder, goToCaptureByPay or addSaleOrder, so
        // updateOrder and the price prompt are not reached on this path.
        int size = mImgBeanList.size();
        if (size > 0 && !mIsUploadFinish) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIsUploadFinish = true;
                            mAddCustomerSaleOrderDTO.setImageDTOS(imageDTOS);
                            if (mFromDetail) {
                                mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                if (mRbHuiju.isChecked()) {
                                    goToCaptureByPay();
                                } else {
                                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                }
                            } else {
                                if (StringUtil.isNotEmpty(mPreOrderId))
                                    mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

                                if (mRbHuiju.isChecked()) {
                                    goToCaptureByPay();
                                } else {
                                    mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else {
            for (int j = 0; j < size; j++) {
                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setImageIndex(mImgBeanList.get(j).getIndex());
                // Images without their own bucket, such as new uploads, fall back to bucketName.
                if (StringUtil.isNotEmpty(mImgBeanList.get(j).getOssBucket())) {
                    saleOrderImageDTO.setOssBucket(mImgBeanList.get(j).getOssBucket());
                } else {
                    saleOrderImageDTO.setOssBucket(bucketName);
                }
                saleOrderImageDTO.setOssKey(mImgBeanList.get(j).getOssKey());
                imageDTOS.add(saleOrderImageDTO);
            }

            mAddCustomerSaleOrderDTO.setImageDTOS(imageDTOS);


            // Choosing "返回修改" on this prompt leaves the order unsubmitted.
            if (isAllZero) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续保存？",
                        0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                if (mIsEditor) {
                                    // When editing, the last modify date is sent. The order date
                                    // is replaced by mOrderDate only when mCreateDate is empty.
                                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                    if (StringUtil.isEmpty(mCreateDate)) {
                                        mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                                    }
                                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                                } else if (mFromDetail) {
                                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                    if (mRbHuiju.isChecked()) {
                                        goToCaptureByPay();
                                    } else {
                                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                    }
                                } else {
                                    if (StringUtil.isNotEmpty(mPreOrderId))
                                        mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

                                    if (mRbHuiju.isChecked()) {
                                        goToCaptureByPay();
                                    } else {
                                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                    }
                                }
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            } else {
                if (mIsEditor) {
                    // Same editor rule as in the prompt above: the last modify date is sent, and
                    // mOrderDate replaces the order date when mCreateDate is empty.
                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                    if (StringUtil.isEmpty(mCreateDate)) {
                        mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                    }
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                } else if (mFromDetail) {
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    if (mRbHuiju.isChecked()) {
                        goToCaptureByPay();
                    } else {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }
                } else {
                    if (StringUtil.isNotEmpty(mPreOrderId))
                        mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

                    if (mRbHuiju.isChecked()) {
                        goToCaptureByPay();
                    } else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 20200 returns the Matisse picker result. Marking the upload unfinished before
        // fetching a token makes saveData ask before saving without images.
        if (requestCode == 20200) {
            if (resultCode == Activity.RESULT_OK) {
                mImagePaths = Matisse.obtainPathResult(data);
                if (null == mImagePaths) return;
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    /**
     * Appends one uploading ImgBean per picked path. index takes the current list size, so
     * numbering continues after existing images.
     */
    private void uploadImgData(String oss) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean bean = new ImgBean();
            bean.setLocalUrl(mImagePaths.get(i));
            bean.setIndex(mImgBeanList.size());
            bean.setShow_arrow(true);
            bean.setUploading(true);
            // The key joins the prefix, the millis, the loop index and the file name with no
            // separators. For example, prefix "a/", millis 1000, i 2 and "x.jpg" give
            // "a/10002x.jpg".
            String fileName = oss + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            bean.setOssKey(fileName);
            mImgBeanList.add(bean);
        }
        mImageAdapter.setNewData(mImgBeanList);

    }


    /**
     * Back first closes an open time picker. Otherwise, with unsaved changes while editing or when
     * mBackFromBean is set, it asks before leaving.
     */
    @Override
    public boolean onBackPressed() {
        // isChange is reset on every back press, even when back is consumed.
        isChange = false;
        if (null != mTimePickerView && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            if (mIsEditor || mBackFromBean != null) {
                // The prompt only shows when no child fragment is present. Otherwise back falls
                // through to the default handling.
                if (getChildFragmentManager().getFragments().size() == 0) {
                    DialogUtil.threeBtnDialog(getActivity(), "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clearing hasChange before re-entering makes the second call skip the
                            // prompt and reach super.onBackPressed.
                            hasChange = false;
                            onBackPressed();
                        }

                        @Override
                        public void onClick2() {
                        }

                        @Override
                        public void onClick3() {
                            data(R.id.rl_confirm);
                        }
                    });
                    // The screen stays open until the user picks an option.
                    return true;
                }
            }
        }
        return super.onBackPressed();
    }

}
