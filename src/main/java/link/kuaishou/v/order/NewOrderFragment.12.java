package link.kuaishou.v.order;
import android.graphics.Color;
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
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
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
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Sale-order screen; the method here fills the whole form from an existing order detail and writes
 * the result to the cached draft.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    /**
     * Keyed by clothingId; LinkedHashMap keeps the detail's order, which convert turns into list
     * rows. The Back map and list hold the detail's back-clothing lines.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private int sendType;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private double mDiscountPrice;
    private List<ImgBean> mImgBeanList;

    private SaleCacheData mSaleCacheData;
    private String mCateId;
    private String mSystem_stockbackcheckin;
    private boolean isNetData;
    private boolean mFromDetail;

    private NewOrderAdapter mOrderSelectGoodAdapter;
    private NewOrderAdapter mBackOrderAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ImageAdapter mImageAdapter;

    private View mLlInView;
    private View mLlOwe;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private EditText mDebtReasonTv;
    private TextView mTvCsrCate;
    private ClearTextView clearEditText;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private TextView deliveryTxt;
    private TextView mTvAccountBalance;
    private TextView dateTxt;
    private TextView saleTxt;
    private TextView tvAccountLabel;

    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView tv_mark;
    private TextView mTvChangePay;
    private LinearLayout linearLayout;
    private View fullLine;
    private TextView tvPaymentHint;

    boolean hasChange;
    boolean showList = true;

    /**
     * Callback for a loaded order detail. It rebuilds customer, delivery, amounts, payment, goods
     * and images, stores them all in mSaleCacheData, saves that under "order_cache" and refreshes
     * the totals.
     */
    @Override
    public void getDetailSuccess(final SaleOrderDetailDTO saleOrderDetailDTO) {
        // This must run first. Later steps append to the goods maps, item lists and image list
        // rather than replace them, so they have to start empty or the previous order's rows stay
        // on screen.
        clearData();
        // The saved order date is today, not the detail's date. The date text below also shows
        // today, but in a fixed yyyy-MM-dd format rather than this default one.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        showList = false;
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCsrCustomerId())) {
            // Any status other than 1 leaves the customer fields unfilled. Only a toast is shown,
            // and mCurrentCustomerItem is cached as it stands.
            if (saleOrderDetailDTO.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                // mLastCus gets only the customer id and category. The full copy goes into
                // mCurrentCustomerItem.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(saleOrderDetailDTO.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(saleOrderDetailDTO.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(saleOrderDetailDTO.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(saleOrderDetailDTO.getCsrCustomerTel());

                mCurrentCustomerItem.setAccountBalanceType(saleOrderDetailDTO.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(saleOrderDetailDTO.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(saleOrderDetailDTO.getAccountBalanceColor());

                mLastCus.setCsrCustomerId(saleOrderDetailDTO.getCsrCustomerId());
                // Without a category id, mCateId and the category text are left untouched.
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCategoryId())) {
                    mLastCus.setCategoryId(saleOrderDetailDTO.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(saleOrderDetailDTO.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(saleOrderDetailDTO.getCategoryName());
                    mCateId = saleOrderDetailDTO.getCategoryId();
                    mTvCsrCate.setText(saleOrderDetailDTO.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(saleOrderDetailDTO.getCsrCustomerName());
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCsrCustomerTel())) {
                    mEdtClientTel.setText(saleOrderDetailDTO.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Balance type 2 is shown as a previous balance in orange. Every other type is
                // shown as a previous debt in red.
                if (saleOrderDetailDTO.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                // The color string must be a form Color.parseColor accepts, such as #RRGGBB, or it
                // throws IllegalArgumentException.
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(saleOrderDetailDTO.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // This raw text is later replaced by the same value in DEFAULT_DECIMAL_FORMAT.
                mTvAccountBalance.setText("￥" + saleOrderDetailDTO.getAccountBalance());
                // Only a balance above zero shows the owe row. Zero or a negative balance hides
                // it.
                if (Double.valueOf(saleOrderDetailDTO.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(saleOrderDetailDTO.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        // A structured address takes priority over the plain sendAdress string, and only it
        // carries the customer id. If both are empty, mDeliveryEvent is not touched.
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(saleOrderDetailDTO.getAdressDetail());
            sendAddressBean.setAdressName(saleOrderDetailDTO.getAdressName());
            sendAddressBean.setAdressTel(saleOrderDetailDTO.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 1);
            mDeliveryEvent.setCsrId(saleOrderDetailDTO.getCsrCustomerId());
            mDeliveryEvent.setSendType(saleOrderDetailDTO.getSendType());
        } else if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, saleOrderDetailDTO.getSendAdress(), 1);
            mDeliveryEvent.setSendType(saleOrderDetailDTO.getSendType());
        }
        // An extra amount of zero or less hides the row. The name is appended in brackets only
        // when present.
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(saleOrderDetailDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getExtraName())) {
                mExtraEvent.setExtraName(saleOrderDetailDTO.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        // A derate of zero or less resets mDiscountPrice to 0, so the totals ignore any earlier
        // discount.
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
            mDiscountPrice = saleOrderDetailDTO.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getDerateAmount()) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        sendType = saleOrderDetailDTO.getSendType();
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(saleOrderDetailDTO.getCustomerName());
        mCurrentSale.setCustomerId(saleOrderDetailDTO.getCustomerId());
        mCurrentSale.setCustomerName(saleOrderDetailDTO.getCustomerName());
        // Payment lines are summed into one total. For example, 100 and 50.5 give a money value of
        // 150.5. A non-empty list also marks the order as paid through mRbYf.
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(saleOrderDetailDTO.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            double payAll = 0;
            for (SaleOrderPayDTO saleOrderPayDTO : saleOrderDetailDTO.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                payAll += saleOrderPayDTO.getPayAmount();
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(payAll);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                mCurrentShopPay.setMark(saleOrderDetailDTO.getPayRemark());
            }
            mRbYf.setChecked(true);
        }

        //去除所有为0的数量的这个
        if (saleOrderDetailDTO.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = clothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingDTO1 : detailClothingDTOS) {
                    if (clothingDTO1.getQty() > 0) {
                        detailClothingDTOList.add(clothingDTO1);
                    }
                }
                clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
            }
        }

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = clothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingDTO1 : detailClothingDTOS) {
                    if (clothingDTO1.getQty() > 0) {
                        detailClothingDTOList.add(clothingDTO1);
                    }
                }
                clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
            }
        }


        if (saleOrderDetailDTO.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                /*2. 将后台数据根据颜色分组*/
                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> clothingDTOList = saleOrderDetailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO1 : clothingDTOList) {
                    List<SaleOrderDetailClothingDTO> list1 = new ArrayList<>();
                    if (!saleOrderDetailClothingDTO1.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO2 : clothingDTOList) {
                            if (!saleOrderDetailClothingDTO2.isHasCheck()) {
                                if (saleOrderDetailClothingDTO1.getColorId().equals(saleOrderDetailClothingDTO2.getColorId())) {
                                    saleOrderDetailClothingDTO1.setHasCheck(true);
                                    saleOrderDetailClothingDTO2.setHasCheck(true);
                                    list1.add(saleOrderDetailClothingDTO2);
                                }
                            }
                        }
                    }
                    if (list1.size() > 0) {
                        list.add(list1);
                    }
                }

                // One SaleOrderClothingDTO per clothing item. Each color group becomes one
                // SaleOrderClothingInfoDTO with its size list.
                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setReplenishStatus(saleOrderDetailClothingDTO.getReplenishStatus());
                clothingDTO.setClothingId(saleOrderDetailClothingDTO.getClothingId());
                clothingDTO.setClothingNo(saleOrderDetailClothingDTO.getClothingNo());
                clothingDTO.setClothingName(saleOrderDetailClothingDTO.getClothingName());
                clothingDTO.setImageUrl(saleOrderDetailClothingDTO.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTO : list) {
                    /*3.2 处理尺码数据*/
                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> sizeDTO = new ArrayList<>();
                    int countNum = 0;
                    /*3. 转换数据*/
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO1 : orderDetailClothingDTO) {
                        /*3.1 处理颜色数据*/
                        infoDTO.setColorId(orderDetailClothingDTO1.getColorId());
                        infoDTO.setColorName(orderDetailClothingDTO1.getColorName());

                        ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                        size.setSkuId(orderDetailClothingDTO1.getSkuId());
                        size.setSizeName(orderDetailClothingDTO1.getSizeName());
                        size.setSizeId(orderDetailClothingDTO1.getSizeId());

                        // 如果是大包，就重新算，不取原值了
                        if (orderDetailClothingDTO1.getPackNum() > 1) {
                            size.setSelectNum(orderDetailClothingDTO1.getTotalPack());
                            size.setAllocatedNum(orderDetailClothingDTO1.getTotalPack());
                            countNum += orderDetailClothingDTO1.getTotalPack();
                        } else {
                            size.setSelectNum(orderDetailClothingDTO1.getQty());
                            size.setAllocatedNum(orderDetailClothingDTO1.getQty());
                            countNum += orderDetailClothingDTO1.getQty();
                        }
                        size.setOther_price(orderDetailClothingDTO1.getPrice() + "");

                        sizeDTO.add(size);

                        /*3.3处理数量和价格数据*/
                        clothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO1.getPrice().toString()));
                        // selectNum counts size lines, not pieces. Two colors with three sizes
                        // each give 6, while allSelectNum sums the countNum of every color.
                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                        // The pack fields also end up with the last line's values.
                        clothingDTO.setSelectPackNum(orderDetailClothingDTO1.getPackNum());
                        clothingDTO.setPackNum(orderDetailClothingDTO1.getPackNum());
                    }
                    infoDTO.setSelectNum(countNum);
                    infoDTO.setSelect(true);
                    infoDTO.setSizeList(sizeDTO);
                    clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + countNum);
                    clothingInfoDTOS.add(infoDTO);
                }
                // A null orgPrice, or one of zero or less, keeps the per-line price set above.
                if (saleOrderDetailClothingDTO.getOrgPrice() != null) {
                    if (saleOrderDetailClothingDTO.getOrgPrice() > 0) {
                        clothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOrgPrice().doubleValue()));
                    }
                }

                // A non-empty oldPrice also becomes the default price, parsed to a double.
                if (StringUtil.isNotEmpty(saleOrderDetailClothingDTO.getOldPrice())) {
                    clothingDTO.setOldPrice(saleOrderDetailClothingDTO.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                // A repeated clothingId replaces the earlier entry's value but keeps that entry's
                // original position in the map.
                mSelectGoods.put(saleOrderDetailClothingDTO.getClothingId(), clothingDTO);
            }
        }
        // Rows are built only after the map is complete, then the adapter is told to redraw.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        // Same conversion as for the sold goods. The one difference is that defectiveStatus is
        // also copied.
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                /*2. 将后台数据根据颜色分组*/
                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> clothingDTOList = saleOrderDetailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO1 : clothingDTOList) {
                    List<SaleOrderDetailClothingDTO> list1 = new ArrayList<>();
                    if (!saleOrderDetailClothingDTO1.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO2 : clothingDTOList) {
                            if (!saleOrderDetailClothingDTO2.isHasCheck()) {
                                if (saleOrderDetailClothingDTO1.getColorId().equals(saleOrderDetailClothingDTO2.getColorId())) {
                                    saleOrderDetailClothingDTO1.setHasCheck(true);
                                    saleOrderDetailClothingDTO2.setHasCheck(true);
                                    list1.add(saleOrderDetailClothingDTO2);
                                }
                            }
                        }
                    }
                    if (list1.size() > 0) {
                        list.add(list1);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setReplenishStatus(saleOrderDetailClothingDTO.getReplenishStatus());
                clothingDTO.setClothingId(saleOrderDetailClothingDTO.getClothingId());
                clothingDTO.setClothingNo(saleOrderDetailClothingDTO.getClothingNo());
                clothingDTO.setClothingName(saleOrderDetailClothingDTO.getClothingName());
                clothingDTO.setImageUrl(saleOrderDetailClothingDTO.getImageUrl());
                clothingDTO.setDefectiveStatus(saleOrderDetailClothingDTO.getDefectiveStatus());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTO : list) {
                    /*3.2 处理尺码数据*/
                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> sizeDTO = new ArrayList<>();
                    int countNum = 0;
                    /*3. 转换数据*/
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO1 : orderDetailClothingDTO) {
                        /*3.1 处理颜色数据*/
                        infoDTO.setColorId(orderDetailClothingDTO1.getColorId());
                        infoDTO.setColorName(orderDetailClothingDTO1.getColorName());

                        ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                        size.setSkuId(orderDetailClothingDTO1.getSkuId());
                        size.setSizeName(orderDetailClothingDTO1.getSizeName());
                        size.setSizeId(orderDetailClothingDTO1.getSizeId());

                        // 如果是大包，就重新算，不取原值了
                        if (orderDetailClothingDTO1.getPackNum() > 1) {
                            size.setSelectNum(orderDetailClothingDTO1.getTotalPack());
                            size.setAllocatedNum(orderDetailClothingDTO1.getTotalPack());
                            countNum += orderDetailClothingDTO1.getTotalPack();
                        } else {
                            size.setSelectNum(orderDetailClothingDTO1.getQty());
                            size.setAllocatedNum(orderDetailClothingDTO1.getQty());
                            countNum += orderDetailClothingDTO1.getQty();
                        }

                        size.setOther_price(orderDetailClothingDTO1.getPrice() + "");
                        sizeDTO.add(size);

                        /*3.3处理数量和价格数据*/
                        clothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO1.getPrice().toString()));
                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                        clothingDTO.setSelectPackNum(orderDetailClothingDTO1.getPackNum());
                        clothingDTO.setPackNum(orderDetailClothingDTO1.getPackNum());
                    }
                    infoDTO.setSelectNum(countNum);
                    infoDTO.setSelect(true);
                    infoDTO.setSizeList(sizeDTO);
                    clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + countNum);
                    clothingInfoDTOS.add(infoDTO);
                }

                if (saleOrderDetailClothingDTO.getOrgPrice() != null) {
                    if (saleOrderDetailClothingDTO.getOrgPrice() > 0) {
                        clothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOrgPrice().doubleValue()));
                    }
                }

                if (StringUtil.isNotEmpty(saleOrderDetailClothingDTO.getOldPrice())) {
                    clothingDTO.setOldPrice(saleOrderDetailClothingDTO.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
                mSelectGoodsBack.put(saleOrderDetailClothingDTO.getClothingId(), clothingDTO);
            }
        }
        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
        mBackOrderAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        deliveryTxt.setText(saleOrderDetailDTO.getSendAdress());
        mEdtRemark.setText(saleOrderDetailDTO.getRemark());
        // The absolute value is shown, so a real amount of -120 displays the same as 120.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(saleOrderDetailDTO.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(saleOrderDetailDTO.getAccountBalance())));
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> saleOrderPayDTOList = saleOrderDetailDTO.getPayDTOList();
            // The adapter gets its own new pay objects, separate from the ones held in
            // mCurrentShopPay.
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS2 = new ArrayList<>();
            for (SaleOrderPayDTO saleOrderPayDTO : saleOrderPayDTOList) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                saleOrderShopPayDTOS2.add(saleOrderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS2);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            // The same non-empty payment list checked mRbYf above, so this follows that state.
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                tv_mark.setText(saleOrderDetailDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason()) || saleOrderDetailDTO.getNotPay() == 1) {
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(saleOrderDetailDTO.getDebtReason());
        }
        // 是否存在拿货退不入库
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The in-stock choice is shown only when the stockBackCheckIn setting is "0" and at least
        // one back-clothing row exists.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            mLlInView.setVisibility(View.VISIBLE);
        } else {
            mLlInView.setVisibility(View.GONE);
        }

        // Detail images are appended after any already in mImgBeanList, each with show_arrow set.
        if (saleOrderDetailDTO.getImageDTOS() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : saleOrderDetailDTO.getImageDTOS()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // An existing cache object is reused, so fields not set below keep their earlier values.
        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setBackMap(mSelectGoodsBack);
        mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        // Pay status is 0 for mRbWf and 1 for mRbYf. If neither is checked, the cached value is
        // left as it was.
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }
        // Out status is 1 for rbSelect and 0 for rbUnselect. If neither is checked, the cached
        // value is left as it was.
        if (rbSelect.isChecked()) {
            mSaleCacheData.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setOutStatus(0);
        }
        // A remark bean is cached only when there are images or a remark. The text is read back
        // from the field set above.
        if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(remarkBean);
        }

        // Saved only after every cache field, including pay and out status, has been set, so the
        // stored JSON matches the screen.
        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        setChooseGoodsVH();
        // Set before updateAll so that call sees the data came from a loaded detail.
        isNetData = true;
        updateAll();
    }
}
