package link.kuaishou.v.order;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Screen that loads an order detail and shows its goods, owed goods, customer balance, delivery,
 * payment and images.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView,
        View.OnClickListener {
    private TextView dateTxt;
    private TextView saleTxt;
    private BackOewTuiAdapter mBackOrderAdapter;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private TextView deliveryTxt;
    /**
     * Goods of the order, keyed by clothingId in insertion order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Owed goods grouped by parent id, then keyed by clothingId.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;
    private double mDiscountPrice;
    private ExtraEvent mExtraEvent;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private View mLlOwe, mLlBackData;

    private View mLlBtnInfo;
    private boolean mFirstChoose;

    private TextView mTvCurrentPrice, mTvAccountBalance, mTvOwePrice;
    private View fullLine;
    private LinearLayout linearLayout;
    private TextView tv_mark;
    private TextView tvPaymentHint;
    private RadioButton mRbYf, mRbWf;
    private ClearTextView clearEditText;
    private EditText mEdtClientTel;
    private TextView mDebtReasonTv, mTvOweLabel;
    private TextView tvAccountLabel;
    private TextView mTvChangePay;
    private String mLastDate;
    private String mOrderDate;
    private String mCateId;
    private SaleOrderDetailDTO detailDTO;
    private boolean hasChange;
    private boolean isNetData;
    private String mDefaulttaketype;
    private TextView mEdtClientName;
    private TextView mEdtRemark;
    private boolean mIsEditor;
    private TextView mTvCsrCate;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private String msgJson;
    private PrintFromData printFromData;
    /**
     * 0 to 3, taken from the order or from the default take type.
     */
    private int sendType;
    boolean showList = true;

    @Override
    public void getDetailSuccess(SaleOrderDetailDTO dto) {
        // Records today's date under "order_date" each time a detail is loaded.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = dto;
        // Print payload of type 1. Its data field holds the whole dto as JSON, so msgJson nests
        // one JSON string inside another.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        // Clears earlier state before filling. The lists and maps below are only appended to.
        clearData();
        showList = false;
        // The last-modify and temp dates are replaced only when the dto has a last-modify date.
        // Otherwise the earlier values stay.
        if (StringUtil.isNotEmpty(dto.getLastModifyDate())) {
            mLastDate = dto.getLastModifyDate();
            mOrderDate = dto.getTempDate();
        }
        //设置顾客数据
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            // A customer is loaded only when active (status 1) or when editing. When editing, an
            // inactive customer is still loaded.
            if ((dto.getCsrCustomerStatus() == 1 || mIsEditor)) {

                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                //是否是订单编辑
                if (mIsEditor) {
                    // When editing, orderBalance is subtracted from a debt (type 1) or added to a
                    // credit (type 2). The result is stored as a non-negative amount, and the type
                    // carries its sign. Any other type keeps the balance as is.
                    double balance = dto.getAccountBalance();
                    if (dto.getAccountBalanceType() == 1) {
                        //欠款
                        balance = dto.getAccountBalance() - dto.getOrderBalance();
                        // A debt of 100 with orderBalance 150 gives -50. That turns into a credit
                        // of 50 with type 2.
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(2);
                            mCurrentCustomerItem.setAccountBalanceColor("#ffa500");//余额
                            dto.setAccountBalanceType(2);
                            dto.setAccountBalanceColor("#ffa500");
                        }
                    } else if (dto.getAccountBalanceType() == 2) {
                        //余额
                        balance = dto.getAccountBalance() + dto.getOrderBalance();
                        // A credit of 30 with orderBalance -80 gives -50. That turns into a debt
                        // of 50 with type 1.
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            mCurrentCustomerItem.setAccountBalanceColor("#de4747");//欠款
                            dto.setAccountBalanceType(1);
                            dto.setAccountBalanceColor("#de4747");
                        }
                    }
                    // The dto is updated as well. The labels, colours and amounts set below then
                    // all read the adjusted type and value.
                    mCurrentCustomerItem.setAccountBalance(Math.abs(balance) + "");
                    dto.setAccountBalance(Math.abs(balance));

                } else {

                    // Outside editing, the balance is shown as received, with no absolute value
                    // taken.
                    mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                }

                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                        clearEditText.setClearIconVisible(false);
                    }
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Only type 2 gets the credit labels and orange colour. Every other type is shown
                // as debt in red.
                if (dto.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // The owe row is shown only for a positive amount. A zero balance hides it.
                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
                // This text is replaced by the formatted amount near the end of the method, which
                // runs whether or not a customer was loaded.
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());
            } else {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            }
        }
        //附加金额
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount())+"("+dto.getExtraName()+")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        //减免
        if (dto.getDerateAmount() > 0) {
            mDiscountPrice = dto.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount())+"(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // The delivery source is chosen in order: a structured address (which also carries the
        // customer id), then a plain address text, then the default take type.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(dto.getAdressDetail());
            sendAddressBean.setAdressName(dto.getAdressName());
            sendAddressBean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
            sendType = dto.getSendType();
            deliveryTxt.setText(dto.getSendAdress());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 7);
            mDeliveryEvent.setSendType(dto.getSendType());
            sendType = dto.getSendType();
            deliveryTxt.setText(dto.getSendAdress());
        } else {
            // Default take type "1", "2" and "3" map to sendType 1, 2 and 3. Anything else,
            // including empty, gives 0 with an empty label.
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
            // Built from the label just set, so the event text and the shown text match.
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        }
        //业务员
        mCurrentSale = new SaleMemberListDTO();
        // Without a salesperson on the order, the logged-in user is used.
        if (StringUtil.isEmpty(dto.getCustomerName())) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText(dto.getCustomerName());
            mCurrentSale.setCustomerId(dto.getCustomerId());
            mCurrentSale.setCustomerName(dto.getCustomerName());
        }
        //支付方式
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDtos = dto.getPayDTOList();
            mCurrentShopPay = new ShopPayShopNameDTO();
            // Sums the payment amounts into the total. For example, 100 and 50.5 give 150.5.
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> shopPayDTOS = new ArrayList<>();
            double sumPrice = 0.00;
            for (SaleOrderPayDTO payDto : payDtos) {
                SaleOrderShopPayDTO shopPay = new SaleOrderShopPayDTO();
                shopPay.setPayName(payDto.getPayName());
                shopPay.setMoney(payDto.getPayAmount());
                shopPay.setShopPayId(payDto.getShopPayId());
                sumPrice += payDto.getPayAmount();
                shopPayDTOS.add(shopPay);
            }
            mCurrentShopPay.setMoney(sumPrice);
            mCurrentShopPay.setSaleOrderShopPayDTOS(shopPayDTOS);
            // Checked under the same condition as the payment display below. That is why the
            // change-pay link shows there.
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        //过滤第二次筛选准备
        if (dto.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO showClothing : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                    if (clothingSizeInfo.getQty() > 0) {
                        clothingSizeInfos.add(clothingSizeInfo);
                    }
                }
                showClothing.setDetailClothingDTOList(clothingSizeInfos);
            }
        }
        //仓库欠款数据准备
        if (dto.getReturnClothingDTOListOne() != null && dto.getReturnClothingDTOListOne().size() > 0) {
            List<SaleOrderShowDetailClothingDTO> showClothingDTOS = dto.getReturnClothingDTOListOne();
            for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                    if (clothingSizeInfo.getQty() > 0) {
                        clothingSizeInfos.add(clothingSizeInfo);
                    }
                }
                showClothing.setDetailClothingDTOList(clothingSizeInfos);
            }
        } else if (dto.getReturnClothingDTOList()!=null&&dto.getReturnClothingDTOList().size()>0){
            List<ReturnClothingDetailDTO> list=dto.getReturnClothingDTOList();
            for (ReturnClothingDetailDTO returnClothingDetailDTO:list){
                List<SaleOrderShowDetailClothingDTO> showClothingDtoz = returnClothingDetailDTO.getReturnClothingDTOList();
                for (SaleOrderShowDetailClothingDTO showClothing : showClothingDtoz) {
                    List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                        if (clothingSizeInfo.getQty() > 0) {
                            clothingSizeInfos.add(clothingSizeInfo);
                        }
                    }
                    showClothing.setDetailClothingDTOList(clothingSizeInfos);
                }
            }
        }
        // An empty list hides both panels. The loop below expects a non-null list.
        List<SaleOrderShowDetailClothingDTO> clothingDtos = dto.getClothingDTOList();
        if (clothingDtos != null && clothingDtos.size() > 0) {
            mLlBackData.setVisibility(View.VISIBLE);
            mLlBtnInfo.setVisibility(View.VISIBLE);
        } else {
            mLlBtnInfo.setVisibility(View.GONE);
            mLlBackData.setVisibility(View.GONE);
        }
        //消货数据
        for (SaleOrderShowDetailClothingDTO showClothing : clothingDtos) {
            List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                if (!bigClothing.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                        if (!smallDetailClothing.isHasCheck()) {
                            if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                bigClothing.setHasCheck(true);
                                smallDetailClothing.setHasCheck(true);
                                smallClothing.add(smallDetailClothing);
                            }
                        }
                    }
                }
                if (smallClothing.size() > 0) {
                    colorClothing.add(smallClothing);
                }
            }
            SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
            returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
            returnClothing.setClothingId(showClothing.getClothingId());
            returnClothing.setClothingNo(showClothing.getClothingNo());
            returnClothing.setClothingName(showClothing.getClothingName());
            returnClothing.setImageUrl(showClothing.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int colorSelectNum = 0;
                for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                    clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                    clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                    ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                    chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                    chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                    chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                    int sizeSelectNum;
                    // For packed goods (packNum above 1) the count is in packs, not pieces. With
                    // packNum 5 and totalPack 2, the size counts 2.
                    if (clothingSizeInfoDTO.getPackNum() > 1) {
                        //当前件数
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getTotalPack());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getTotalPack());
                        sizeSelectNum = clothingSizeInfoDTO.getTotalPack();
                    } else {
                        //当前数量
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                        sizeSelectNum = clothingSizeInfoDTO.getQty();
                    }
                    colorSelectNum += sizeSelectNum;
                    chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                    if (mIsEditor) {
                        //已出库数量
                        chooseSizeDTO.setOutQty(clothingSizeInfoDTO.getOutQty());
                        //退货数量
                        chooseSizeDTO.setParentReturnQty(clothingSizeInfoDTO.getParentReturnQty());
                    }
                    clothingChooseSizeDTOS.add(chooseSizeDTO);
                    // Price and pack size are overwritten by every size row, so the last row
                    // processed wins. selectNum counts size rows, while allSelectNum sums the
                    // counts. For example, red S 3 and red M 2 give selectNum 2 and allSelectNum
                    // 5.
                    returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                    returnClothing.setSelectPackNum(clothingSizeInfoDTO.getPackNum());
                    returnClothing.setPackNum(clothingSizeInfoDTO.getPackNum());
                    returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(colorSelectNum);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                clothingInfoDTOS.add(clothingInfoDTO);
            }
            // A positive orgPrice overrides the price taken from the size rows.
            if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
            }
            // oldPrice also becomes the default price.
            if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                returnClothing.setOldPrice(showClothing.getOldPrice());
                returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
            }
            returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
            // Keyed by clothingId. A repeated id replaces the earlier item but keeps its original
            // position in the LinkedHashMap.
            mSelectGoods.put(showClothing.getClothingId(), returnClothing);
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //仓库欠货数据准备

        if (dto.getReturnClothingDTOListOne() != null && dto.getReturnClothingDTOListOne().size() > 0) {
            List<SaleOrderShowDetailClothingDTO> showClothingDTOS = dto.getReturnClothingDTOListOne();
            Map<String, SaleOrderClothingDTO> mReturnClothing = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                    List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                    if (!bigClothing.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                            if (!smallDetailClothing.isHasCheck()) {
                                if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                    bigClothing.setHasCheck(true);
                                    smallDetailClothing.setHasCheck(true);
                                    smallClothing.add(smallDetailClothing);
                                }
                            }
                        }
                    }
                    if (smallClothing.size() > 0) {
                        colorClothing.add(smallClothing);
                    }
                }
                SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
                // Each owe item carries its order's date.
                returnClothing.setOrderDate(dto.getOrderDate());
                returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
                returnClothing.setClothingId(showClothing.getClothingId());
                returnClothing.setClothingNo(showClothing.getClothingNo());
                returnClothing.setClothingName(showClothing.getClothingName());
                returnClothing.setImageUrl(showClothing.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                    int colorSelectNum = 0;
                    for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                        clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                        clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                        chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                        chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                        //当前数量
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                        chooseSizeDTO.setOweQty(clothingSizeInfoDTO.getOweQty());
                        clothingChooseSizeDTOS.add(chooseSizeDTO);
                        returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                        colorSelectNum += clothingSizeInfoDTO.getQty();
                        returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                    }
                    clothingInfoDTO.setSelectNum(colorSelectNum);
                    clothingInfoDTO.setSelect(true);
                    clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                    returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                    clothingInfoDTOS.add(clothingInfoDTO);
                }
                if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                    returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                    returnClothing.setOldPrice(showClothing.getOldPrice());
                    returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
                }
                returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
                mReturnClothing.put(showClothing.getClothingId(), returnClothing);
            }
            // A single group, so the whole owe map holds one entry for this parentId.
            mSelectGoodsOwe.put(dto.getParentId(), mReturnClothing);
        } else {
            List<ReturnClothingDetailDTO> list=dto.getReturnClothingDTOList();
            for (ReturnClothingDetailDTO returnGood:list){
                List<SaleOrderShowDetailClothingDTO> showClothingDTOS = returnGood.getReturnClothingDTOList();
                Map<String, SaleOrderClothingDTO> mReturnClothing = new LinkedHashMap<>();
                for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                    List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
                    List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
                    for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                        List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                        if (!bigClothing.isHasCheck()) {
                            for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                                if (!smallDetailClothing.isHasCheck()) {
                                    if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                        bigClothing.setHasCheck(true);
                                        smallDetailClothing.setHasCheck(true);
                                        smallClothing.add(smallDetailClothing);
                                    }
                                }
                            }
                        }
                        if (smallClothing.size() > 0) {
                            colorClothing.add(smallClothing);
                        }
                    }
                    SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
                    returnClothing.setOrderDate(returnGood.getOrderDate());
                    returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
                    returnClothing.setClothingId(showClothing.getClothingId());
                    returnClothing.setClothingNo(showClothing.getClothingNo());
                    returnClothing.setClothingName(showClothing.getClothingName());
                    returnClothing.setImageUrl(showClothing.getImageUrl());
                    List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                    for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                        SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                        List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                        int colorSelectNum = 0;
                        for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                            clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                            clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                            ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                            chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                            chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                            chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                            //当前数量
                            chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                            chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                            chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                            chooseSizeDTO.setOweQty(clothingSizeInfoDTO.getOweQty());
                            clothingChooseSizeDTOS.add(chooseSizeDTO);
                            returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                            colorSelectNum += clothingSizeInfoDTO.getQty();
                            returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                        }
                        clothingInfoDTO.setSelectNum(colorSelectNum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                        returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                    if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                        returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
                    }
                    if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                        returnClothing.setOldPrice(showClothing.getOldPrice());
                        returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
                    }
                    returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
                    mReturnClothing.put(showClothing.getClothingId(), returnClothing);
                }
                mSelectGoodsOwe.put(returnGood.getParentId(), mReturnClothing);
            }
        }
        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));
        mBackOrderAdapter.notifyDataSetChanged();
        //下单日期
        if (StringUtil.isNotEmpty(dto.getOrderDate()) && mIsEditor) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getOrderDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(dto.getRemark());
        // Shown as an absolute value without the currency sign.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount()))));

        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            //支付方式
            List<SaleOrderPayDTO> mlist = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> mygos = new ArrayList<>();
            SaleOrderShopPayDTO orderShopPayDTO;
            for (SaleOrderPayDTO it : mlist) {
                orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(it.getPayName());
                orderShopPayDTO.setMoney(it.getPayAmount());
                orderShopPayDTO.setShopPayId(it.getShopPayId());
                mygos.add(orderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(mygos);
            // The divider stays hidden unless there is a payment remark.
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);

            }
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                tv_mark.setText(dto.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {

                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(dto.getDebtReason());
        }
        //订单图片
        if (dto.getImageDTOS() != null) {
            for (SaleOrderImageDTO imgs : dto.getImageDTOS()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imgs.getImageIndex());
                imgBean.setNetUrl(imgs.getImageUrl());
                // Loaded images are appended after any already in mImgBeanList.
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imgs.getOssKey());
                imgBean.setOssBucket(imgs.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        // The watcher is added after the phone text is set, so loading the order does not set
        // hasChange. Each call adds another watcher, and all of them set the same flag.
        if (mIsEditor) {
            mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    hasChange = true;
                }
            });
        }
        setChooseGoodsVH();
        // Set only after all views are filled and just before updateAll.
        isNetData = true;
        updateAll();
    }
}
