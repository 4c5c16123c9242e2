package link.kuaishou.v.home.preorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private ClearEditText mEdtClientName;
    private TextView mEdtRemark;
    private RadioButton mRbWf;

    private RadioButton mRbHuiju;
    private RadioButton mRbInSelect;

    private View mLlInView;

    private View mCusView;
    private TextView tv_mark;
    private TextView mDebtReasonTv;

    private List<String> mImagePaths;
    private List<String> fileNameList;
    /**
     * 日期选择视图
     */
    private TimePickerView mTimePickerView;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private String bucketName;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView mTvCsrCate;

    private List<CustomerItem> mList;
    private boolean isChange;
    private String mLastDate;
    private boolean mFromDetail;
    Double allPrice = 0.0;
    private int sendType;
    private boolean mIsEditor;
    private boolean hasChange;
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    /**
     * 当 mIsUploadFinish 为 false 表示图片没有上传完成。
     */
    private boolean mIsUploadFinish = true;

    private CommCustomeAdapter mCustomeAdapter;
    private EditText mEdtClientTel;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private double mDiscountPrice;
    private ExtraEvent mExtraEvent;
    private CustomerItem mCurrentCustomerItem;
    private String mCateId;
    private ShopPayShopNameDTO mCurrentShopPay;
    private String orderId;
    private String mCreateDate;
    private String mOrderDate;

    private SaleMemberListDTO mCurrentSale;
    /**
     * Builds the order DTO from the screen and submits it. Confirm sets preStatus 1, draft 0 and
     * rl_guadan 2. In edit mode it calls updateOrder; from the detail screen it calls modifyOrder;
     * otherwise it calls addSaleOrder. When mRbHuiju is checked, a new or detail order goes to
     * goToCaptureByPay instead.
     */
    private void saveData(int btnId, Integer newName) {
        final List<AddSaleOrderClothingDTO> clothingList = new ArrayList<>();
        // Sale lines are numbered from 1 in visiting order across all items. SKUs with a count of
        // 0 or less get no line and take no number.
        int index = 1;
        Integer oneValue = 1;
        boolean isPriceLower = false;

        Iterator<SelectGoodItem> it = mSelectGoodItemList.iterator();
        while (it.hasNext()) {
            SelectGoodItem item = it.next();
            List<Sku> skuList = item.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    final AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create();
                    dto.setSkuIndex(index++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price())? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(item.getClothingNo());

                    // When packs are chosen, qty is the piece count: a count of 3 packs of 6 sends
                    // qty 18, packNum 6 and totalPack 3.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //有企业价，则保存
                    if(item.getOrgPrice() != null) {
                        dto.setOrgPrice(item.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(item.getOldPrice())) {dto.setOldPrice(item.getOldPrice());}

                    // Only sale lines set this flag. A price of 0 or less is reported through the
                    // confirm prompt further down.
                    if(dto.getPrice() <= 0) { isPriceLower = true; }

                    clothingList.add(dto);
                }
            }
        }

        final List<AddSaleOrderClothingDTO> clothingBackList = new ArrayList<>();
        // Return lines have their own numbering, which also starts at 1.
        int backIndex = 1;
        for(SelectGoodItem item: mSelectGoodItemListBack) {
            List<Sku> skuList = item.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    final AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create();
                    dto.setSkuIndex(backIndex++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price())? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(item.getClothingNo());

                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //有企业价，则保存
                    if(item.getOrgPrice() != null) {
                        dto.setOrgPrice(item.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(item.getOldPrice())) {dto.setOldPrice(item.getOldPrice());}
                    clothingBackList.add(dto);
                }
            }
        }

        List<SaleOrderPayDTO> payDTOList = new ArrayList();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO dto : mOrderPaymentAdapter.getData()) {
                payDTOList.add(SaleOrderPayDTO.create()  //构造订单支付方式
                        .setShopPayId(dto.getShopPayId())
                        .setPayAmount(dto.getMoney().doubleValue())
                        .setPayName(dto.getPayName()));
            }
        }

        String preDate = dateTxt.getText().toString();
        preDate = Tools.getDate(preDate);

        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())    //开单客户姓名
                .setCsrCustomerId(mCurrentCustomerItem!=null?mCurrentCustomerItem.getCsrCustomerId(): "")
                .setCustomerId((mCurrentSale != null) ? mCurrentSale.getCustomerId() : "")
                .setPreDate(preDate)    //开单日期
                .setClothingDTOList(clothingList)
                .setBackClothingDTOList(clothingBackList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr():0)
                .setPayDTOList(payDTOList)  //支付列表
                .setRealAmount(allPrice)    //实收金额
                .setTotalAmount(allPrice + "")  //总金额
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))    //订单备注
                .setCsrCustomerMobile(mEdtClientTel.getText().toString()) //开单客户手机
                .setSendAdress(deliveryTxt.getText().toString().trim())
                .setNewName(newName);

        // A debt reason is sent only when mRbWf is checked. Otherwise it is sent as "" so a stale
        // reason is not kept.
        if(mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked()?1:0);
        // The customer's default delivery setting wins over the one from the delivery event.
        if(mCurrentCustomerItem != null)
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        else if(mDeliveryEvent != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());
        }


        // 统一 处理 出售状态
        if(mLlInView.getVisibility()==View.VISIBLE && !mIsEditor){
            mAddCustomerSaleOrderDTO.setCheckIn(mRbInSelect.isChecked()?1:0);
        }

        else if((mLlInView.getVisibility() == View.GONE) && (!mIsEditor)){
            mAddCustomerSaleOrderDTO.setCheckIn(oneValue);
        }


        if(StringUtil.isNotEmpty(tv_mark.getText().toString())){
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        }else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }

        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(oneValue);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            // Neither radio checked sends null, not 0.
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }
        // An empty category label clears the stored id, so a removed category is not sent.
        if(mTvCsrCate.getText().toString().length() == 0) mCateId = "";
        if(StringUtil.isNotEmpty(mCateId)) mAddCustomerSaleOrderDTO.setCategoryId(mCateId);

        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked()?1:0);

        if(mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            // The address fields are trimmed, so a null name, tel or detail in the bean would
            // throw here.
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                    .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }

        if (btnId == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setPreStatus(1);
        } else if (btnId == R.id.rl_caogao) {
            //保存草稿
            mAddCustomerSaleOrderDTO.setPreStatus(0);
        } else if (btnId == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setPreStatus(2);
        }
        // A sendType of 0 means none was chosen, and the field is left unset.
        if(sendType != 0){
            mAddCustomerSaleOrderDTO.setSendType(sendType + "");
        }
        if(mExtraEvent != null){
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount()).setExtraName(mExtraEvent.getExtraName());
        }
        final List<SaleOrderImageDTO> imgs = new ArrayList<>();

        int size = mImgBeanList.size();
        // While images are still uploading, the user may save without them. On that path imgs
        // stays empty and the price prompt is skipped.
        if (size > 0 && !mIsUploadFinish) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIsUploadFinish = true;
                            mAddCustomerSaleOrderDTO.setImageDTOList(imgs);
                            if(mIsEditor){
                                mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                // With no create date, the edited order keeps its original order
                                // date instead of the date read from the screen.
                                if(StringUtil.isEmpty(mCreateDate)){
                                    mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                                }
                                mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                            }else if(mFromDetail){
                                mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                if(mRbHuiju.isChecked()){
                                    goToCaptureByPay();
                                }else {
                                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                }
                            }else {
                                if(mRbHuiju.isChecked()){
                                    goToCaptureByPay();
                                }else {
                                    mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else {
            for (int i = 0; i < size; i++) {
                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                dto.setImageIndex(mImgBeanList.get(i).getIndex());
                // An image without its own bucket falls back to the fragment's bucketName.
                if(StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    dto.setOssBucket(mImgBeanList.get(i).getOssBucket());
                } else {
                    dto.setOssBucket(bucketName);
                }
                dto.setOssKey(mImgBeanList.get(i).getOssKey());
                imgs.add(dto);
            }
            mAddCustomerSaleOrderDTO.setImageDTOList(imgs);

            // Any sale line priced at 0 or less needs confirmation before submitting. Cancelling
            // leaves the screen as it is.
            if(isPriceLower) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？", 0,
                        "返回修改", "确定", true,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                if(mIsEditor){
                                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                    if(StringUtil.isEmpty(mCreateDate)){
                                        mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                                    }
                                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                                }else if(mFromDetail){
                                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                    if(mRbHuiju.isChecked()){
                                        goToCaptureByPay();
                                    }else {
                                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                    }
                                }else {
                                    if(mRbHuiju.isChecked()){
                                        goToCaptureByPay();
                                    }else {
                                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                    }
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
            else{
                if(mIsEditor){
                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                    if(StringUtil.isEmpty(mCreateDate)){
                        mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                    }
                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                }else if(mFromDetail){
                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                    if(mRbHuiju.isChecked()){
                        goToCaptureByPay();
                    }else {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }
                }else {
                    if(mRbHuiju.isChecked()){
                        goToCaptureByPay();
                    }else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //商品图片选择返回
        if (requestCode == 20200 && resultCode == Activity.RESULT_OK) {
            // A null result leaves the upload state untouched.
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths == null) {
                return;
            }
            // Upload is marked as in progress before the token request, so saveData will prompt
            // until the flag is set back to true.
            mIsUploadFinish = false;
            mIAddSaleOrderPresenter.getToken();
        }

    }


    /**
     * Appends one ImgBean per picked path, in upload state. Each bean's OssKey is the generated
     * file name.
     */
    private void uploadImgData(String token) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean bean = new ImgBean();
            bean.setLocalUrl(mImagePaths.get(i));
            // Indices continue after the images already in the list: with 2 present, picking 3
            // gives 2, 3 and 4.
            bean.setIndex(mImgBeanList.size());     //由于商品多选，这里index需要重新获取
            bean.setShow_arrow(true);   //由于刚加入，所以立即可以展示删除箭头
            bean.setUploading(true);

            //由于批量上传，图片名字不能和集合其他对象图片名字冲突，所以需要加i进行区别
            String fileName = token + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(fileName);

            bean.setOssKey(fileName);   //保存OssKey

            mImgBeanList.add(bean);
        }

        mImageAdapter.setNewData(mImgBeanList);

    }

    @Override
    public boolean onBackPressed() {
        // The picker is closed first; only after that can the leave prompt appear.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            // The prompt is shown only with unsaved changes and no child fragment on top.
            if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), mIsEditor ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // hasChange is cleared before re-entering onBackPressed, so the dialog
                        // does not show again and the call falls through to super.
                        hasChange = false;
                        // The pre_cache entry is cleared only for orders not opened from the
                        // detail screen.
                        if(!mFromDetail) SPUtil.saveString("pre_cache", "");
                        onBackPressed();

                    }

                    @Override
                    public void onClick2() {

                    }

                    @Override
                    public void onClick3() {
                        // Saving from the prompt uses the confirm button id.
                        data(R.id.rl_confirm);
                    }
                });
                return true;
            } else
                return super.onBackPressed();

        }

    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // The previous customer selection is dropped on every result, including an empty one.
        mCurrentCustomerItem = null;
        if(pageInfo != null && pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if(mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            }
            else {
                mCusView.setVisibility(View.GONE);
            }

        }
        else {
            // A null or empty page hides the customer list.
            mCusView.setVisibility(View.GONE);
        }
    }
}
