package link.kuaishou.v.order;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.AddReturnDTO;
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
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private View mLlInView;

    private RadioButton mRbInSelect;
    private RadioButton mRbWf;
    private RadioButton mRbHuiju;
    private EditText mEdtClientTel;
    private ClearEditText mEdtClientName;

    private String mLastDate;

    private ExtraEvent mExtraEvent;
    String parentId;
    private String orderId;

    private boolean mFromDetail;
    private boolean mPreRoundSale;
    private String mPreOrderId;

    //选择的物流
    private SelectDeliveryEvent mDeliveryEvent = null;

    private TextView mDebtReasonTv;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private double mDiscountPrice;

    private TextView tv_mark;
    private TextView mEdtRemark;

    private String mOrderDate;//订单日期
    private boolean mIsEditor;

    Double allPrice = 0.0;
    private int sendType;

    private CustomerItem mCurrentCustomerItem;//选择的客户信息
    private SaleMemberListDTO mCurrentSale;//选择的业务员

    private ShopPayShopNameDTO mCurrentShopPay;

    private TextView mTvCsrCate;

    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    private String bucketName;

    private List<ImgBean> mImgBeanList;
    private boolean mIsUploadFinish = true;//图片是否上传完毕
    private String mCateId;
    private String mCreateDate;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;

    //售后退货 退货商品
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap();
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();//选择的货品
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//退货货品


    /**
     * Builds mAddCustomerSaleOrderDTO from the form and sends it to the presenter or to online
     * collection. btnId selects the sale status, and newName is passed through unchanged.
     */
    private void saveData(int btnId,Integer newName,int draftType) {
        //商品数据
        List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList = new ArrayList<>();
        // Sale lines are numbered from 1 across all items: two SKUs then three SKUs give 1 to 5.
        int skuIndex = 1;
        boolean isPriceEffect = false;//是否存在价格小于等于0的商品
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            //skuList
            for (Sku sku : selectGoodItem.getSkuList()) {
                // SKUs with a count of 0 or less are never sent.
                if (sku.getCount() > 0) {
                    // A non-empty other_price overrides the SKU's own price.
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId()).setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo());
                    // Packs multiply the quantity: 3 packs of 6 give qty 18, packNum 6 and
                    // totalPack 3. A pack size of 1 or less sends the count as qty with no pack
                    // fields.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //打折或促销活动的原价字段
                    if(selectGoodItem.getOrgPrice() != null)
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    //原价字段
                    if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());
                    // This flag triggers the low-price confirmation before sending. Lines from the
                    // flat return list never set it.
                    if (dto.getPrice() <= 0) {
                        isPriceEffect = true;
                    }
                    //商品保存
                    addSaleOrderClothingDTOList.add(dto);
                }
            }
        }

        // 退货商品
        List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList2 = new ArrayList<>();
        List<AddReturnDTO> returnDTOList = new ArrayList<>();
        // When the field mSelectGoodsOwe is null or empty, returns go out as one flat list.
        // Otherwise they are grouped per original order.
        if (mSelectGoodsOwe ==null||mSelectGoodsOwe.size() <= 0){
            int skuIndex2 = 1;
            // Return numbering starts again at 1, separate from the sale lines.
            for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                //skuList
                for (Sku sku : selectGoodItem.getSkuList()) {
                    if (sku.getCount() > 0) {
                        AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                                .setSkuIndex(skuIndex2++)
                                .setClothingId(selectGoodItem.getId())
                                .setSkuId(sku.getSkuId())
                                .setSizeId(sku.getSizeId())
                                .setColorId(sku.getColorId())
                                .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                                .setClothingNo(selectGoodItem.getClothingNo())
                                .setDefectiveStatus(mSelectGoodsBack.get(selectGoodItem.getId()).getDefectiveStatus());
                        if (sku.getSelectPackNum() > 1) {
                            dto.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                        } else {
                            dto.setQty(sku.getCount());
                        }
                        if(selectGoodItem.getOrgPrice() != null)
                            dto.setOrgPrice(selectGoodItem.getOrgPrice());
                        //原价字段
                        if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                            dto.setOldPrice(selectGoodItem.getOldPrice());
                        //商品保存
                        addSaleOrderClothingDTOList2.add(dto);
                    }
                }
            }
        } else {
            //按原订单分组的退货货品
            Map<String, Map<String, SelectGoodItem>> mSelectGoodsOwe = new LinkedHashMap<>();
            // This local map hides the field of the same name; the field only picks the branch.
            // Items are grouped by getOrderId(), and within a group they are keyed by item id, so
            // a later item with the same id replaces the earlier one. LinkedHashMap keeps
            // first-seen order.
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                if (mSelectGoodsOwe.containsKey(item.getOrderId())){
                    mSelectGoodsOwe.get(item.getOrderId()).put(item.getId(), item);
                }else {
                    Map<String, SelectGoodItem> value = new LinkedHashMap<>();
                    value.put(item.getId(), item);
                    mSelectGoodsOwe.put(item.getOrderId(), value);
                }
            }
            for (Map.Entry<String, Map<String, SelectGoodItem>> stringMapEntry : mSelectGoodsOwe.entrySet()) {
                Map<String, SelectGoodItem> value = stringMapEntry.getValue();
                List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList21 = new ArrayList<>();
                // Numbering restarts at 1 for each original order.
                int skuIndex2 = 1;
                for (SelectGoodItem selectGoodItem : value.values()) {
                    //skuList
                    for (Sku sku : selectGoodItem.getSkuList()) {
                        if (sku.getCount() > 0) {
                            // In this grouped branch qty is the raw count; pack size is not
                            // applied.
                            AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                                    .setSkuIndex(skuIndex2++)
                                    .setClothingId(selectGoodItem.getId())
                                    .setSkuId(sku.getSkuId())
                                    .setSizeId(sku.getSizeId())
                                    .setColorId(sku.getColorId())
                                    .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                                    .setQty(sku.getCount())
                                    .setClothingNo(selectGoodItem.getClothingNo());
                            if(selectGoodItem.getOrgPrice() != null)
                                dto.setOrgPrice(selectGoodItem.getOrgPrice());
                            //原价字段
                            if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                                dto.setOldPrice(selectGoodItem.getOldPrice());
                            if (dto.getPrice() <= 0) {
                                isPriceEffect = true;
                            }
                            addSaleOrderClothingDTOList21.add(dto);
                        }
                    }
                }
                // An original order whose SKUs all have zero count gets no AddReturnDTO.
                if (addSaleOrderClothingDTOList21.size() > 0) {
                    AddReturnDTO dto = new AddReturnDTO();
                    dto.setParentId(stringMapEntry.getKey());
                    dto.setReturnQtyDTOList(addSaleOrderClothingDTOList21);
                    returnDTOList.add(dto);
                }
            }

        }

        //支付方式数据
        List<SaleOrderPayDTO> payDTOList = new ArrayList<>();
        // Payment rows keep the adapter's order. Each row's money must be non-null for
        // doubleValue().
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO dto : mOrderPaymentAdapter.getData()) {
                SaleOrderPayDTO payDTO = SaleOrderPayDTO.create()
                        .setShopPayId(dto.getShopPayId()).setPayAmount(dto.getMoney().doubleValue())
                        .setPayName(dto.getPayName());
                payDTOList.add(payDTO);
            }
        }

        String saveDate = Tools.getDate(dateTxt.getText().toString());
        // With no customer or salesperson selected, their ids are sent as "". realAmount and
        // totalAmount both come from allPrice, the latter as text such as "120.0".
        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setOrderDate(saveDate)
                .setClothingDTOList(addSaleOrderClothingDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0)
                .setPayDTOList(payDTOList)
                .setRealAmount(allPrice)
                .setTotalAmount("" + allPrice)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setSendAdress(deliveryTxt.getText().toString().trim())
                .setNewName(newName);
        // Only draftType 0 sets comfireStatus; other values leave it unset.
        if (draftType == 0) {
            mAddCustomerSaleOrderDTO.setComfireStatus(0);
        }

        // Grouped returns are sent only while editing. In the grouped case without editing, the
        // flat list sent here is empty, because the flat loop never ran.
        if (mSelectGoodsOwe != null && mSelectGoodsOwe.size() >0 && mIsEditor) {
            //有退货商品，并且是编辑的情况
            mAddCustomerSaleOrderDTO.setReturnClothingDTOList(returnDTOList);
        } else {
            mAddCustomerSaleOrderDTO.setBackClothingDTOList(addSaleOrderClothingDTOList2);
        }
        // A debt reason is kept only for unpaid orders; otherwise an empty string is sent.
        if (mRbWf.isChecked()) {
            if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
            } else {
                mAddCustomerSaleOrderDTO.setDebtReason("");
            }
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        //标识 是否是默认物流
        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        } else {
            if (mDeliveryEvent != null) {
                mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());
            }
        }
        // checkIn is set only for new orders. A hidden check-in panel means 1. When editing, it is
        // left unset.
        if (mLlInView.getVisibility() == View.VISIBLE && !mIsEditor) {
            mAddCustomerSaleOrderDTO.setCheckIn(mRbInSelect.isChecked() ? 1 : 0);
        } else if (mLlInView.getVisibility() == View.GONE && !mIsEditor) {
            mAddCustomerSaleOrderDTO.setCheckIn(1);
        }
        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // checkOut has three states: 1, 0, or null when neither radio is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }
        // An empty category label clears the stored mCateId itself, so no stale category id is
        // sent now or later.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        // All three address getters must be non-null for trim().
        if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean()!=null){
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                    .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }
        // Confirm maps to 1, draft to 0 and 挂单 to 2; any other button leaves saleStatus unset.
        if (btnId == R.id.rl_confirm){
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        }else if (btnId == R.id.rl_caogao){
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        }else if (btnId == R.id.rl_guadan){
            mAddCustomerSaleOrderDTO.setSaleStatus(2);
        }
        // A sendType of 0 means none chosen, and nothing is sent.
        if(sendType!=0){
            mAddCustomerSaleOrderDTO.setSendType(""+sendType);
        }
        if (mExtraEvent != null){
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        //商品图片
        List<SaleOrderImageDTO> saleOrderImageDTOList = new ArrayList<>();

        // mImgBeanList must be non-null here.
        int imgSize = mImgBeanList.size();
        // While images are still uploading, the user is asked first. Confirming sends the order
        // with no images and skips the price check and the pre-round and editor branches.
        // Cancelling sends nothing.
        if (imgSize>0&&!mIsUploadFinish){//大于0张图片，并且没有传完
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？",0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {//保存商品并取消图片上传
                    mIsUploadFinish = true;
                    // saleOrderImageDTOList is still empty here, because the loop that fills it
                    // runs only in the else branch.
                    mAddCustomerSaleOrderDTO.setImageDTOS(saleOrderImageDTOList);
                    if (mFromDetail){//编辑订单
                        mAddCustomerSaleOrderDTO.setOrderId(orderId);
                        // A confirmed order with online collection goes to goToCaptureByPay
                        // instead of the presenter.
                        if (mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                            goToCaptureByPay();
                        }else{
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        }
                    }else{//添加订单
                        if (mRbHuiju.isChecked()&& btnId == R.id.rl_confirm){//回聚一码收款
                            goToCaptureByPay();
                        }else{
                            mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                        }
                    }

                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {//所有图片传完之后

            for (int i = 0; i < imgSize; i++) {
                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
                // Images without their own bucket fall back to bucketName.
                if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
                }else{
                    saleOrderImageDTO.setOssBucket(bucketName);
                }

                saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                saleOrderImageDTOList.add(saleOrderImageDTO);
            }
            mAddCustomerSaleOrderDTO.setImageDTOS(saleOrderImageDTOList);
            // "返回修改" cancels and nothing is sent; only "确定" continues.
            if (isPriceEffect) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？",
                        0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Branch priority: pre-round sale, then editor (updateOrder), then
                        // from-detail (modifyOrder), else a new order. The editor path never goes
                        // to goToCaptureByPay.
                        if (mPreRoundSale) {
                            mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);
                            // A pre-round sale always sends an empty return quantity list.
                            mAddCustomerSaleOrderDTO.setReturnQtyDTOList(new ArrayList<>());
                            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                                goToCaptureByPay();
                            }else
                                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                        } else if (mIsEditor) {
                            mAddCustomerSaleOrderDTO.setParentId(parentId);
                            mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                            // The order date read from the screen is replaced by mOrderDate only
                            // when mCreateDate is empty.
                            if (StringUtil.isEmpty(mCreateDate)) {
                                mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                            }
                            mAddCustomerSaleOrderDTO.setOrderId(orderId);
                            mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                        } else if (mFromDetail) {
                            mAddCustomerSaleOrderDTO.setOrderId(orderId);
                            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                                goToCaptureByPay();
                            }else
                                mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        } else {
                            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                                goToCaptureByPay();
                            }else
                                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                // Same branch order as the confirmation dialog above, without asking.
                if (mPreRoundSale) {
                    mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);
                    mAddCustomerSaleOrderDTO.setReturnQtyDTOList(new ArrayList<>());
                    if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                        goToCaptureByPay();
                    }else
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                } else {
                    if (mIsEditor) {//编辑订单
                        mAddCustomerSaleOrderDTO.setParentId(parentId);
                        mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                        if (StringUtil.isEmpty(mCreateDate)) {
                            mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                        }
                        mAddCustomerSaleOrderDTO.setOrderId(orderId);
                        mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                    }  else if (mFromDetail) {//编辑订单
                        mAddCustomerSaleOrderDTO.setOrderId(orderId);
                        if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                            goToCaptureByPay();
                        }else
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    } else {//添加订单
                        if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                            goToCaptureByPay();
                        }else
                            mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }
            }
        }
    }
}
