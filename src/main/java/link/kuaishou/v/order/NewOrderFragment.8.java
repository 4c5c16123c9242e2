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
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Screen for entering a new sale order or continuing an existing one. It collects goods, returned
 * goods, payments, customer, delivery and images, and hands the order to the presenter.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private View mLlInView;
    private TextView mTvCsrCate;
    private String mCateId;
    private RadioButton mRbWf;
    private RadioButton mRbHuiju;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private double mDiscountPrice;

    private TextView dateTxt;
    private TextView deliveryTxt;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private TextView tv_mark;
    private int sendType;
    private ExtraEvent mExtraEvent;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    Double allPrice = 0.0;

    //商品图片
    private ImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private List<ImgBean> mImgBeanList;
    private String bucketName;
    private boolean mIsUploadFinish = true; //商品图片是否上传成功
    private EditText mDebtReasonTv; //赊账理由

    private boolean iscontinue;
    private String orderId;


    //选择返回商品
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SaleMemberListDTO mCurrentSale;

    private List<String> fileNameList;


    private SelectDeliveryEvent mDeliveryEvent = null;
    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean isChange;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;

    /**
     * Builds the whole order from the current screen state, then submits it. id picks the sale
     * status, and type 0 marks it unconfirmed. It may first ask the user to confirm, if images are
     * still uploading or a sold item has a price of zero or less.
     */
    private void saveData(int id, Integer isCandidate, int type) {
        List<AddSaleOrderClothingDTO> mAddSaleOrderClothingDTOList = new ArrayList<>();
        Integer integer1 = 1;
        int index = 1;
        boolean isGoods = false;
        // Only SKUs with a count above zero become order lines. skuIndex counts from 1 across all
        // SKUs of all items in this list.
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(index++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo());


                    // With packs, qty is the number of pieces. For example, count 3 with packNum 6
                    // gives qty 18 and totalPack 3.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());
                    // Only sold goods set this flag; returned goods with a zero price never
                    // trigger the confirmation dialog.
                    if (dto.getPrice() <= 0)
                        isGoods = true;
                    mAddSaleOrderClothingDTOList.add(dto);
                }
            }
        }

        /**
         *  选择返回商品
         */
        index = 1;
        List<AddSaleOrderClothingDTO> mAddSaleOrderClothingDTOList1 = new ArrayList<>();
        for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(index++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo())
                            .setDefectiveStatus(mSelectGoodsBack.get(selectGoodItem.getId()).getDefectiveStatus());

                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());

                    mAddSaleOrderClothingDTOList1.add(dto);
                }
            }
        }
        List<SaleOrderPayDTO> skiopaydto = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null)
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : mOrderPaymentAdapter.getData()) {
                // One payment line per row in the payment list, with the row's money converted to
                // a double.
                SaleOrderPayDTO dto = SaleOrderPayDTO.create().setShopPayId(saleOrderShopPayDTO.getShopPayId()).setPayAmount(saleOrderShopPayDTO.getMoney().doubleValue()).setPayName(saleOrderShopPayDTO.getPayName());
                skiopaydto.add(dto);
            }

        String date = Tools.getDate(dateTxt.getText().toString());


        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create();
        mAddCustomerSaleOrderDTO
                .setCsrCustomerName(
                        mEdtClientName.getText().toString()
                );
        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId()

            );
        } else {
            // With no picked customer, empty ids are sent rather than leaving the fields unset.
            mAddCustomerSaleOrderDTO.setCsrCustomerId("");
        }

        if (mCurrentSale != null) {
            mAddCustomerSaleOrderDTO.setCustomerId(mCurrentSale.getCustomerId());
        } else {
            mAddCustomerSaleOrderDTO.setCustomerId("");
        }
        mAddCustomerSaleOrderDTO
                .setOrderDate(date)

                .setClothingDTOList(mAddSaleOrderClothingDTOList)
                .setBackClothingDTOList(mAddSaleOrderClothingDTOList1)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                //添加支付方式
                .setPayDTOList(skiopaydto)
                .setRealAmount(allPrice)
                .setTotalAmount(
                        allPrice
                                 + "")
                .setRemark(
                        Tools.replaceSpace(mEdtRemark.getText().toString())

                )
                .setCsrCustomerMobile(
                        mEdtClientTel.getText().toString()
                ).setSendAdress(

                deliveryTxt.getText().toString().trim()
        ).setNewName(isCandidate)
        ;
        if (type == 0) {
            mAddCustomerSaleOrderDTO.setComfireStatus(0);
        }
        mAddCustomerSaleOrderDTO.setQ6AuthCode("");
        // Checkout is 1 or 0 from the radio pair, and null when neither is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);

        }

        // A picked customer's default-send value wins over the one from the delivery selection.
        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        } else if (mDeliveryEvent != null)
            mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());

        // When the check-in options are visible, check-in is 0 only if "unselect" is checked. When
        // they are hidden it is always 1.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                mAddCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                mAddCustomerSaleOrderDTO.setCheckIn(0);
            } else {
                mAddCustomerSaleOrderDTO.setCheckIn(1);

            }
        } else {
            mAddCustomerSaleOrderDTO.setCheckIn(integer1);

        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        // A debt reason is sent only for a credit sale (mRbWf) that has text; otherwise it is an
        // empty string.
        if (mRbWf.isChecked()&&StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())){
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        }else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }

        // Online pay also changes the submit path below: goToCaptureByPay is called instead of
        // addSaleOrder.
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);

        if (mDeliveryEvent != null)
            if (mDeliveryEvent.getSendAddressBean() != null) {
                mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                        .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                        .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
            }

        // A send type of 0 is left off the order entirely.
        if (sendType != 0){
            mAddCustomerSaleOrderDTO.setSendType(sendType+"");
            LogUtil.d("NewOrderFragment","setSendType = "+sendType);
        }else {
            LogUtil.d("NewOrderFragment","setSendType = "+0);

        }

        if (mRbWf.isChecked())
            mAddCustomerSaleOrderDTO.setNotPay(integer1);
        else
            mAddCustomerSaleOrderDTO.setNotPay(0);


        // Confirm sends status 1, draft 0 and hold 2. Any other id leaves the status unset.
        if (id == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        } else if (id == R.id.rl_caogao) {
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        } else if (id == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setSaleStatus(2);
        }
        // Clears a stale category id when the category text was emptied, so it is not sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        if (mExtraEvent != null) {
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        mAddCustomerSaleOrderDTO.setNew(true);
        int imgCount = mImgBeanList.size();
        List<SaleOrderImageDTO> imgs = new ArrayList<>();
        // Images exist but are still uploading. Confirming sends the order with an empty image
        // list and without the zero-price check or the modify path.
        if (imgCount > 0 && !mIsUploadFinish) {

            DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                    "商品图片上传中，确定取消图片上传保存商品？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIsUploadFinish = true;
                            mAddCustomerSaleOrderDTO.setImageDTOS(imgs);
                            if (mRbHuiju.isChecked()) {
                                goToCaptureByPay();
                            } else {
                                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });


        } else {
            for (int i = 0; i < imgCount; i++) {
                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                dto.setImageIndex(mImgBeanList.get(i).getIndex());
                // Images without their own bucket use the shared bucketName.
                if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    dto.setOssBucket(mImgBeanList.get(i).getOssBucket());
                } else {
                    dto.setOssBucket(bucketName);
                }

                dto.setOssKey(mImgBeanList.get(i).getOssKey());
                imgs.add(dto);
            }
            mAddCustomerSaleOrderDTO.setImageDTOS(imgs);

            if (isGoods) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Continuing an existing order modifies it under orderId instead of
                        // creating a new one.
                        if (iscontinue) {
                            mAddCustomerSaleOrderDTO.setOrderId(orderId);
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        } else {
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
                // Same submit choice as in the dialog above, with no confirmation needed.
                if (iscontinue) {
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                } else {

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
        // request code 1: goods images picked with Matisse
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                // Marks the upload as unfinished before requesting a token. saveData prompts the
                // user while this flag is false.
                mIsUploadFinish = false;


                mIAddSaleOrderPresenter.getToken();


            }
        }
    }

    /**
     * Appends one uploading entry per picked path to mImgBeanList and records each generated
     * storage key in fileNameList.
     */
    private void uploadImgData(String prefixName) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean dto = new ImgBean();
            String localUrl = mImagePaths.get(i);

            dto.setLocalUrl(localUrl);
            // New images are indexed after the existing ones. With 2 already in the list, the next
            // ones get 2 and 3.
            dto.setIndex(mImgBeanList.size());
            dto.setShow_arrow(true);
            dto.setUploading(true);
            // The loop index follows the timestamp, so paths picked in the same millisecond still
            // get distinct keys.
            final String fileName = prefixName + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(fileName);


            dto.setOssKey(fileName);
            mImgBeanList.add(dto);

        }
        mImageAdapter.setNewData(mImgBeanList);
    }


    @Override
    public boolean onBackPressed() {

        // isChange is reset on every back press, even when back only closes a picker.
        isChange = false;

        // An open picker is closed first and the back press is consumed, so the screen stays open.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    private CustomerItem mCurrentCustomerItem;
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;

    @Override
    public void onSuccess(PageInfo<CustomerItem> result) {
        // Each new customer search clears the previously picked customer, so its ids are not sent
        // with the order.
        mCurrentCustomerItem = null;
        // A null or empty result hides the customer list.
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = result.getList();
        mCustomeAdapter.setNewData(mList);
        if (mList != null && mList.size() > 0) {
            mCusView.setVisibility(View.VISIBLE);
        } else {
            mCusView.setVisibility(View.GONE);
        }

    }
}
