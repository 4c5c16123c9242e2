package link.kuaishou.v.home.preorder;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {
    private ClearTextView clearEditText;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private PreOrderSingleDTO detailDTO;
    private View fullLine;
    private boolean hasChange;
    private boolean isNetData;
    private LinearLayout linearLayout;
    private ProOrderAdapter mBackOrderAdapter;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mDebtReasonTv;
    private double mDiscountPrice;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private ExtraEvent mExtraEvent;
    private boolean mFirstChoose;
    private boolean mFromDetail;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private boolean mIsEditor;
    private CustomerItem mLastCus;
    private String mLastDate;
    private View mLlInView;
    private View mLlOwe;
    private String mOrderDate;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private ArrayList<String> mPreSelectClothingList;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private SaleCacheData mSaleCacheData;
    private String mSystem_stockbackcheckin;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCsrCate;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private String msgJson;
    private PrintFromData printFromData;
    private TextView saleTxt;
    private int sendType;
    private TextView tvAccountLabel;
    private TextView tvPaymentHint;
    private TextView tv_mark;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList();
    private SelectDeliveryEvent mDeliveryEvent = null;
    boolean showList = true;


    @Override
    public void getDetailSuccess(PreOrderSingleDTO preOrderSingleDTO, boolean skipCache) {
        // Today's date is saved on every load, whatever the bill date is.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = preOrderSingleDTO;
        PrintFromData printFromData = new PrintFromData();
        this.printFromData = printFromData;
        printFromData.setData(JsonUtil.toJson(preOrderSingleDTO));
        this.printFromData.setId(preOrderSingleDTO.getOrderId());
        this.printFromData.setType(1);
        // msgJson is serialized after id and type are set. Building it earlier would leave them
        // out.
        this.msgJson = JsonUtil.toJson(this.printFromData);
        // Everything below appends to mSelectGoodItemList, mSelectGoodItemListBack and
        // mImgBeanList, so whatever they held before this call would stay in them.
        clearData();
        this.mFromDetail = true;
        this.showList = false;
        this.hasChange = true;
        // An empty last-modify date leaves mLastDate as it was.
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getLastModifyDate())) {
            this.mLastDate = preOrderSingleDTO.getLastModifyDate();
        }
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getCsrCustomerId())) {
            // For a new order, a customer whose status is not 1 is rejected. None of the customer,
            // category or balance fields are filled in that case.
            if (preOrderSingleDTO.getCsrCustomerStatus() != 1 && !this.mIsEditor) {
                ToastUtils.showLong("客户已停用，请重新选择");
                this.mEdtClientName.clearFocus();
            } else {
                this.mLastCus = new CustomerItem();
                CustomerItem customerItem = new CustomerItem();
                this.mCurrentCustomerItem = customerItem;
                customerItem.setDefaultSend(preOrderSingleDTO.getDefaultSend());
                this.mCurrentCustomerItem.setCsrCustomerName(preOrderSingleDTO.getCsrCustomerName());
                this.mCurrentCustomerItem.setCsrCustomerId(preOrderSingleDTO.getCsrCustomerId());
                this.mCurrentCustomerItem.setCsrCustomerTel(preOrderSingleDTO.getCsrCustomerTel());
                this.mCurrentCustomerItem.setAccountBalanceType(preOrderSingleDTO.getAccountBalanceType());
                this.mCurrentCustomerItem.setAccountBalanceColor(preOrderSingleDTO.getAccountBalanceColor());
                this.mLastCus.setCsrCustomerId(preOrderSingleDTO.getCsrCustomerId());
                // When editing, this order's own amount is taken back out so the balance shown is
                // the one from before the order. Type 1: 100 - 150 = -50 flips to type 2 with 50.
                // Type 2 adds the order amount and flips to type 1 only if the sum is negative.
                // The DTO is updated too, so the labels below and the cache follow the flipped
                // type.
                if (this.mIsEditor) {
                    double accountBalance = preOrderSingleDTO.getAccountBalance();
                    if (preOrderSingleDTO.getAccountBalanceType() == 1) {
                        double newBalance = preOrderSingleDTO.getAccountBalance() - preOrderSingleDTO.getOrderBalance();
                        if (newBalance < 0.0d) {
                            this.mCurrentCustomerItem.setAccountBalanceType(2);
                            this.mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                            preOrderSingleDTO.setAccountBalanceType(2);
                            preOrderSingleDTO.setAccountBalanceColor("#ffa500");
                        }
                        accountBalance = newBalance;
                    } else if (preOrderSingleDTO.getAccountBalanceType() == 2) {
                        double newBalance = preOrderSingleDTO.getAccountBalance() + preOrderSingleDTO.getOrderBalance();
                        if (newBalance < 0.0d) {
                            this.mCurrentCustomerItem.setAccountBalanceType(1);
                            this.mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                            preOrderSingleDTO.setAccountBalanceType(1);
                            preOrderSingleDTO.setAccountBalanceColor("#de4747");
                        }
                        accountBalance = newBalance;
                    }
                    // Only the magnitude is stored. The sign is carried by AccountBalanceType.
                    this.mCurrentCustomerItem.setAccountBalance(Math.abs(accountBalance) + "");
                    preOrderSingleDTO.setAccountBalance(Math.abs(accountBalance));
                } else {
                    this.mCurrentCustomerItem.setAccountBalance(preOrderSingleDTO.getAccountBalance() + "");
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getCategoryId())) {
                    this.mLastCus.setCategoryId(preOrderSingleDTO.getCategoryId());
                    this.mCurrentCustomerItem.setCategoryId(preOrderSingleDTO.getCategoryId());
                    this.mCurrentCustomerItem.setCsrCustomerCategoryName(preOrderSingleDTO.getCategoryName());
                    String categoryId = preOrderSingleDTO.getCategoryId();
                    this.mCateId = categoryId;
                    this.mTvCsrCate.setText(preOrderSingleDTO.getCategoryName());
                    CustomerItem currentCustomerItem = this.mCurrentCustomerItem;
                    if (currentCustomerItem != null && StringUtil.isNotEmpty(currentCustomerItem.getCsrCustomerId())) {
                        this.clearEditText.setClearIconVisible(false);
                    }
                }
                this.mEdtClientName.clearFocus();
                this.mEdtClientName.setText(preOrderSingleDTO.getCsrCustomerName());
                // While editing, the customer name cannot be cleared, and the order date comes
                // from the stored bill date.
                if (this.mIsEditor) {
                    this.mEdtClientName.setClearIconVisible(false);
                    this.mOrderDate = preOrderSingleDTO.getBillDate();
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getCsrCustomerTel())) {
                    this.mEdtClientTel.setText(preOrderSingleDTO.getCsrCustomerTel());
                } else {
                    this.mEdtClientTel.setText("");
                }
                // Type 2 is shown as a prior balance in orange. Any other type is shown as a prior
                // debt in red.
                if (preOrderSingleDTO.getAccountBalanceType() == 2) {
                    this.tvAccountLabel.setText("此前余额");
                    this.mTvOweLabel.setText("此前余额: ");
                    this.mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    this.tvAccountLabel.setText("此前欠款");
                    this.mTvOweLabel.setText("此前欠款: ");
                    this.mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getAccountBalanceColor())) {
                    this.mTvAccountBalance.setTextColor(Color.parseColor(preOrderSingleDTO.getAccountBalanceColor()));
                } else {
                    this.mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                this.mTvAccountBalance.setText("￥" + preOrderSingleDTO.getAccountBalance());
                // The debt/balance row is shown only for a strictly positive amount. Zero hides
                // it.
                if (Double.valueOf(preOrderSingleDTO.getAccountBalance()).doubleValue() > 0.0d) {
                    this.mLlOwe.setVisibility(0);
                    this.mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(preOrderSingleDTO.getAccountBalance())));
                } else {
                    this.mLlOwe.setVisibility(8);
                }
            }
        }
        // Only a positive extra amount creates mExtraEvent. Otherwise it is not assigned here.
        if (preOrderSingleDTO.getExtraAmount() > 0.0d) {
            ExtraEvent extraEvent = new ExtraEvent();
            this.mExtraEvent = extraEvent;
            extraEvent.setExtraAmount(preOrderSingleDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getExtraName())) {
                this.mExtraEvent.setExtraName(preOrderSingleDTO.getExtraName());
                this.mTvExtraPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getExtraAmount()) + "(" + preOrderSingleDTO.getExtraName() + ")");
            } else {
                this.mTvExtraPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getExtraAmount()));
            }
            this.mTvExtraPrice.setVisibility(0);
        } else {
            this.mTvExtraPrice.setVisibility(8);
        }
        // The derate is reset to 0 when absent, so a value from an earlier load does not carry
        // into the totals.
        if (preOrderSingleDTO.getDerateAmount() > 0.0d) {
            this.mDiscountPrice = preOrderSingleDTO.getDerateAmount();
            this.mTvDiscountPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getDerateAmount()) + "(减额)");
            this.mTvDiscountPrice.setVisibility(0);
        } else {
            this.mDiscountPrice = 0.0d;
            this.mTvDiscountPrice.setVisibility(8);
        }
        // A detailed address (name, phone, detail) takes precedence and gives type 7. A bare
        // sendAdress gives type 1. With neither, mDeliveryEvent is not assigned here.
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(preOrderSingleDTO.getAdressDetail());
            sendAddressBean.setAdressName(preOrderSingleDTO.getAdressName());
            sendAddressBean.setAdressTel(preOrderSingleDTO.getAdressTel());
            SelectDeliveryEvent selectDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            this.mDeliveryEvent = selectDeliveryEvent;
            selectDeliveryEvent.setCsrId(preOrderSingleDTO.getCsrCustomerId());
            this.mDeliveryEvent.setSendType(preOrderSingleDTO.getSendType());
        } else if (StringUtil.isNotEmpty(preOrderSingleDTO.getSendAdress())) {
            SelectDeliveryEvent addressDeliveryEvent = new SelectDeliveryEvent(0, preOrderSingleDTO.getSendAdress(), 1);
            this.mDeliveryEvent = addressDeliveryEvent;
            addressDeliveryEvent.setSendType(preOrderSingleDTO.getSendType());
        }
        this.sendType = preOrderSingleDTO.getSendType();
        this.mCurrentSale = new SaleMemberListDTO();
        this.saleTxt.setText(preOrderSingleDTO.getCustomerName());
        this.mCurrentSale.setCustomerId(preOrderSingleDTO.getCustomerId());
        this.mCurrentSale.setCustomerName(preOrderSingleDTO.getCustomerName());
        // The paid total is the sum of all payment lines, e.g. 30 + 70 gives 100.
        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            this.mCurrentShopPay = new ShopPayShopNameDTO();
            this.mCurrentShopPay.setMljr(preOrderSingleDTO.getNotCount());
            ArrayList shopPayList = new ArrayList();
            double d = 0.0d;
            for (SaleOrderPayDTO saleOrderPayDTO : preOrderSingleDTO.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                d += saleOrderPayDTO.getPayAmount();
                shopPayList.add(saleOrderShopPayDTO);
            }
            this.mCurrentShopPay.setMoney(d);
            this.mCurrentShopPay.setSaleOrderShopPayDTOS(shopPayList);
            this.mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark())) {
                this.mCurrentShopPay.setMark(preOrderSingleDTO.getPayRemark());
            }
        }
        // getClothingDTOList() and getBackClothingDTOList() are iterated without a null check, so
        // both must be non-null, though they may be empty.
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = preOrderSingleDTO.getClothingDTOList();
        this.mPreSelectClothingList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : clothingDTOList) {
            // group the detail rows by color
            ArrayList colorGroups = new ArrayList();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            boolean hasConverQty = false;
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                ArrayList sameColorList = new ArrayList();
                // hasCheck is set on the DTO rows themselves. A row already checked is skipped, so
                // grouping the same DTO a second time yields no groups.
                if (!saleOrderDetailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO otherDetail : detailClothingDTOList) {
                        if (!otherDetail.isHasCheck() && saleOrderDetailClothingDTO.getColorId().equals(otherDetail.getColorId())) {
                            saleOrderDetailClothingDTO.setHasCheck(true);
                            otherDetail.setHasCheck(true);
                            sameColorList.add(otherDetail);
                        }
                    }
                }
                if (sameColorList.size() > 0) {
                    colorGroups.add(sameColorList);
                }
                // A clothing item goes into mPreSelectClothingList if any of its rows has
                // converQty above zero.
                if (saleOrderDetailClothingDTO.getConverQty() > 0) {
                    hasConverQty = true;
                }
            }
            if (hasConverQty) {
                this.mPreSelectClothingList.add(saleOrderShowDetailClothingDTO.getClothingId());
            }
            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setReplenishStatus(saleOrderShowDetailClothingDTO.getReplenishStatus());
            saleOrderClothingDTO.setClothingId(saleOrderShowDetailClothingDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(saleOrderShowDetailClothingDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(saleOrderShowDetailClothingDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(saleOrderShowDetailClothingDTO.getImageUrl());
            ArrayList clothingInfoList = new ArrayList();
            Iterator it = colorGroups.iterator();
            while (it.hasNext()) {
                List<SaleOrderDetailClothingDTO> colorGroup = (List) it.next();
                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                ArrayList sizeList = new ArrayList();
                int i = 0;
                for (SaleOrderDetailClothingDTO sizeDetail : colorGroup) {
                    saleOrderClothingInfoDTO.setColorId(sizeDetail.getColorId());
                    saleOrderClothingInfoDTO.setColorName(sizeDetail.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(sizeDetail.getSkuId());
                    clothingChooseSizeDTO.setSizeName(sizeDetail.getSizeName());
                    clothingChooseSizeDTO.setSizeId(sizeDetail.getSizeId());
                    clothingChooseSizeDTO.setOther_price(sizeDetail.getPrice() + "");
                    // For packed goods the count is in packs, not pieces. With packNum 3 and
                    // totalPack 2, selectNum is 2. Otherwise the plain qty is used. i adds up the
                    // same count for the color.
                    if (sizeDetail.getPackNum() > 1) {
                        clothingChooseSizeDTO.setSelectNum(sizeDetail.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(sizeDetail.getTotalPack());
                        i += sizeDetail.getTotalPack();
                    } else {
                        clothingChooseSizeDTO.setSelectNum(sizeDetail.getQty());
                        clothingChooseSizeDTO.setAllocatedNum(sizeDetail.getQty());
                        i += sizeDetail.getQty();
                    }
                    if (this.mIsEditor) {
                        clothingChooseSizeDTO.setConverQty(sizeDetail.getConverQty());
                        // outQty is only a 0/1 flag here: 1 when the row has any converted
                        // quantity.
                        clothingChooseSizeDTO.setOutQty(sizeDetail.getConverQty() > 0 ? 1 : 0);
                        clothingChooseSizeDTO.setParentReturnQty(sizeDetail.getParentReturnQty());
                    }
                    sizeList.add(clothingChooseSizeDTO);
                    // Each size row overwrites price, packNum and selectPackNum, so the item keeps
                    // the values of the last row read. The item's selectNum counts size rows;
                    // allSelectNum adds up the quantities.
                    saleOrderClothingDTO.setPrice(Double.valueOf(sizeDetail.getPrice().toString()));
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                    saleOrderClothingDTO.setSelectPackNum(sizeDetail.getPackNum());
                    saleOrderClothingDTO.setPackNum(sizeDetail.getPackNum());
                }
                saleOrderClothingInfoDTO.setSelectNum(i);
                saleOrderClothingInfoDTO.setSelect(true);
                saleOrderClothingInfoDTO.setSizeList(sizeList);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + i);
                clothingInfoList.add(saleOrderClothingInfoDTO);
            }
            // A positive orgPrice replaces the per-row price taken above.
            if (saleOrderShowDetailClothingDTO.getOrgPrice() != null && saleOrderShowDetailClothingDTO.getOrgPrice().doubleValue() > 0.0d) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderShowDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(saleOrderShowDetailClothingDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(saleOrderShowDetailClothingDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderShowDetailClothingDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(clothingInfoList);
            // Keyed by clothingId. A repeated id replaces the earlier entry but keeps its first
            // position in the LinkedHashMap.
            this.mSelectGoods.put(saleOrderShowDetailClothingDTO.getClothingId(), saleOrderClothingDTO);
        }
        this.mSelectGoodItemList.addAll(convert(this.mSelectGoods));
        this.mOrderSelectGoodAdapter.notifyDataSetChanged();
        List<SaleOrderShowDetailClothingDTO> backClothingDTOList = preOrderSingleDTO.getBackClothingDTOList();
        // Returned goods are always counted by qty, with no pack handling. In edit mode, outQty
        // takes the row's inQty.
        for (SaleOrderShowDetailClothingDTO backClothingDTO : backClothingDTOList) {
            ArrayList backColorGroups = new ArrayList();
            List<SaleOrderDetailClothingDTO> backDetailList = backClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO backDetail : backDetailList) {
                ArrayList backSameColorList = new ArrayList();
                if (!backDetail.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO otherBackDetail : backDetailList) {
                        if (!otherBackDetail.isHasCheck() && backDetail.getColorId().equals(otherBackDetail.getColorId())) {
                            backDetail.setHasCheck(true);
                            otherBackDetail.setHasCheck(true);
                            backSameColorList.add(otherBackDetail);
                        }
                    }
                }
                if (backSameColorList.size() > 0) {
                    backColorGroups.add(backSameColorList);
                }
            }
            SaleOrderClothingDTO backClothing = new SaleOrderClothingDTO();
            backClothing.setReplenishStatus(backClothingDTO.getReplenishStatus());
            backClothing.setClothingId(backClothingDTO.getClothingId());
            backClothing.setClothingNo(backClothingDTO.getClothingNo());
            backClothing.setClothingName(backClothingDTO.getClothingName());
            backClothing.setImageUrl(backClothingDTO.getImageUrl());
            ArrayList backClothingInfoList = new ArrayList();
            Iterator backIterator = backColorGroups.iterator();
            while (backIterator.hasNext()) {
                List<SaleOrderDetailClothingDTO> backColorGroup = (List) backIterator.next();
                SaleOrderClothingInfoDTO backClothingInfo = new SaleOrderClothingInfoDTO();
                ArrayList backSizeList = new ArrayList();
                int backQty = 0;
                for (SaleOrderDetailClothingDTO backSizeDetail : backColorGroup) {
                    backClothingInfo.setColorId(backSizeDetail.getColorId());
                    backClothingInfo.setColorName(backSizeDetail.getColorName());
                    ClothingChooseSizeDTO backSize = new ClothingChooseSizeDTO();
                    backSize.setSkuId(backSizeDetail.getSkuId());
                    backSize.setSizeName(backSizeDetail.getSizeName());
                    backSize.setSizeId(backSizeDetail.getSizeId());
                    backSize.setSelectNum(backSizeDetail.getQty());
                    backSize.setAllocatedNum(backSizeDetail.getQty());
                    backSize.setOther_price(backSizeDetail.getPrice() + "");
                    if (this.mIsEditor) {
                        backSize.setOutQty(backSizeDetail.getInQty());
                    }
                    backSizeList.add(backSize);
                    backClothing.setPrice(Double.valueOf(backSizeDetail.getPrice().toString()));
                    backQty += backSizeDetail.getQty();
                    backClothing.setSelectNum(backClothing.getSelectNum() + 1);
                }
                backClothingInfo.setSelectNum(backQty);
                backClothingInfo.setSelect(true);
                backClothingInfo.setSizeList(backSizeList);
                backClothing.setAllSelectNum(backClothing.getAllSelectNum() + backQty);
                backClothingInfoList.add(backClothingInfo);
            }
            if (backClothingDTO.getOrgPrice() != null && backClothingDTO.getOrgPrice().doubleValue() > 0.0d) {
                backClothing.setPrice(StringUtil.doubleValueOf(backClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(backClothingDTO.getOldPrice())) {
                backClothing.setOldPrice(backClothingDTO.getOldPrice());
                backClothing.setDefaultPrice(StringUtil.doubleValueOf(backClothingDTO.getOldPrice()));
            }
            backClothing.setClothingInfoDTOS(backClothingInfoList);
            this.mSelectGoodsBack.put(backClothingDTO.getClothingId(), backClothing);
        }
        this.mSelectGoodItemListBack.addAll(convert(this.mSelectGoodsBack));
        this.mBackOrderAdapter.notifyDataSetChanged();
        this.mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The stock-back check-in panel appears only for a new order, when the setting is "0" and
        // there are returned goods.
        if (!this.mIsEditor && StringUtil.isNotEmpty(this.mSystem_stockbackcheckin) && "0".equals(this.mSystem_stockbackcheckin) && this.mSelectGoodItemListBack.size() > 0) {
            this.mLlInView.setVisibility(0);
        } else {
            this.mLlInView.setVisibility(8);
        }
        // The bill date is shown as yyyy-MM-dd. With no bill date, today is shown.
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getBillDate())) {
            this.dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(preOrderSingleDTO.getBillDate()), "yyyy-MM-dd"));
        } else {
            this.dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        this.deliveryTxt.setText(preOrderSingleDTO.getSendAdress());
        this.mEdtRemark.setText(preOrderSingleDTO.getRemark());
        // The real amount is shown unsigned.
        this.mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(preOrderSingleDTO.getRealAmount()))));
        // This overwrites the unformatted text set at 210. It runs even when no customer was
        // loaded.
        TextView textView = this.mTvAccountBalance;
        StringBuilder sb = new StringBuilder();
        sb.append("￥");
        sb.append(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(preOrderSingleDTO.getAccountBalance())));
        textView.setText(sb.toString());
        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = preOrderSingleDTO.getPayDTOList();
            ArrayList paymentList = new ArrayList();
            for (SaleOrderPayDTO payDTO : payDTOList) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(payDTO.getPayName());
                shopPayDTO.setMoney(payDTO.getPayAmount());
                shopPayDTO.setShopPayId(payDTO.getShopPayId());
                paymentList.add(shopPayDTO);
            }
            this.mOrderPaymentAdapter.setNewData(paymentList);
            this.fullLine.setVisibility(8);
            this.tvPaymentHint.setVisibility(8);
            if (this.mRbYf.isChecked()) {
                this.mTvChangePay.setVisibility(0);
            } else {
                this.mTvChangePay.setVisibility(8);
            }
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark())) {
                this.tv_mark.setText(preOrderSingleDTO.getPayRemark());
                this.linearLayout.setVisibility(0);
                this.fullLine.setVisibility(0);
            } else {
                this.tv_mark.setText("");
                this.linearLayout.setVisibility(8);
                this.fullLine.setVisibility(8);
            }
        } else if (StringUtil.isNotEmpty(preOrderSingleDTO.getDebtReason()) || preOrderSingleDTO.getNotPay() == 1) {
            this.mFirstChoose = true;
            this.mRbWf.setChecked(true);
            this.mDebtReasonTv.setText(preOrderSingleDTO.getDebtReason());
        }
        if (preOrderSingleDTO.getImageDTOList() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : preOrderSingleDTO.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                this.mImgBeanList.add(imgBean);
            }
            this.mImageAdapter.notifyDataSetChanged();
        }
        // This is added after the phone number was filled in above, so that fill does not fire it.
        // Each call adds another watcher, and all of them only set hasChange.
        this.mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                PreOrderFragment.this.hasChange = true;
            }
        });
        // Only a new order loaded without skipCache is written to the "pre_cache" JSON. Editing
        // never touches it.
        if (!this.mIsEditor && !skipCache) {
            if (this.mSaleCacheData == null) {
                this.mSaleCacheData = new SaleCacheData();
            }
            this.mSaleCacheData.setCustomerItem(this.mCurrentCustomerItem);
            this.mSaleCacheData.setSaleMap(this.mSelectGoods);
            this.mSaleCacheData.setBackMap(this.mSelectGoodsBack);
            this.mSaleCacheData.setSelectDeliveryEvent(this.mDeliveryEvent);
            this.mSaleCacheData.setSaleMemberListDTO(this.mCurrentSale);
            this.mSaleCacheData.setExtraEvent(this.mExtraEvent);
            this.mSaleCacheData.setShopPayShopNameDTO(this.mCurrentShopPay);
            List<ImgBean> imgBeanList = this.mImgBeanList;
            // A remark entry is cached only when there are images or a remark. The text is read
            // back from mEdtRemark, which was filled at 447.
            if ((imgBeanList != null && imgBeanList.size() > 0) || StringUtil.isNotEmpty(preOrderSingleDTO.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(this.mEdtRemark.getText().toString());
                remarkBean.setImgList(this.mImgBeanList);
                this.mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("pre_cache", JsonUtil.toJson(this.mSaleCacheData));
        }
        hideWaitDialog();
        setChooseGoodsVH();
        // isNetData is set before updateAll() so that call already sees the data as loaded.
        this.isNetData = true;
        updateAll();
    }

}
