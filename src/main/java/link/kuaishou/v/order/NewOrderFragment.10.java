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
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * 新建出库
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    /**
     * Goods picked for the outgoing side, keyed by clothingId. LinkedHashMap keeps insertion
     * order, so the list built from it follows the order the goods were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Same shape as mSelectGoods, but for the return side. The isBack flag in the callbacks
     * chooses between the two maps.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private SaleCacheData mSaleCacheData;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private List<ImgBean> mImgBeanList;
    private SaleMemberListDTO mCurrentSale;
    private boolean mFromDetail;
    boolean showList = true;

    /**
     * Sets other_price on the size with this skuId and makes its count match mSkuBean. The change
     * is also applied to the color total and the clothing total.
     */
    @Override
    public void updateOtherPrice(String skuId,String clothingId, String skuNo, Sku mSkuBean, boolean isBack,String from) {
        Map<String, SaleOrderClothingDTO> selectedGoods = new LinkedHashMap<>();
        if (isBack) {
            selectedGoods = mSelectGoodsBack;
        } else {
            selectedGoods = mSelectGoods;
        }
        for (SaleOrderClothingInfoDTO infoDTO : selectedGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : infoDTO.getSizeList()) {
                if (skuId.equals(size.getSkuId())) {
                    size.setOther_price(skuNo);
                    // The delta must be taken before the size count is overwritten below. For
                    // example, an old count of 3 and a new count of 5 add 2 to the color total and
                    // 2 to the clothing total.
                    int add=mSkuBean.getCount()-size.getSelectNum();
                    selectedGoods.get(clothingId).setAllSelectNum(selectedGoods.get(clothingId).getAllSelectNum()+add);
                    infoDTO.setSelectNum(infoDTO.getSelectNum()+add);
                    size.setSelectNum(mSkuBean.getCount());
                    // This only leaves the size loop, so the remaining colors are still scanned.
                    break;
                }
            }
        }

        // Both branches store the whole SaleCacheData as JSON under the same "order_cache" key.
        // Nothing is saved while mSaleCacheData is null.
        if (isBack) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setBackMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        } else {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
    }

    private ClearTextView clearEditText;
    private TextView dateTxt;
    private TextView saleTxt;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private View fullLine;
    private TextView mEdtRemark;
    private TextView tv_mark;
    private LinearLayout linearLayout;
    private RadioButton rbSelect, rbUnselect;
    private RadioButton mRbYf, mRbWf;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice, mTvAccountBalance;
    private TextView tvPaymentHint;
    private EditText mDebtReasonTv;
    private TextView mTvCurrentPrice;
    private TextView mTvChangePay;
    private View mLlOwe;
    private TextView mTvCsrCate;
    private TextView tvAccountLabel;
    private String mCateId;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean isNetData;

    /**
     * Zeroes one size and subtracts mSkuBean's count from the color and clothing totals. The
     * totals stay right only if that count equals what the size held. With backDelete, the whole
     * clothing entry leaves the map.
     */
    @Override
    public void deleteItem(Sku mSkuBean, String clothingId, boolean backDelete, boolean isBack,String from) {
        Map<String, SaleOrderClothingDTO> selectedGoods = new LinkedHashMap<>();
        if (isBack) {
            selectedGoods = mSelectGoodsBack;
        } else {
            selectedGoods = mSelectGoods;
        }

        if (selectedGoods.get(clothingId) != null && selectedGoods.get(clothingId).getClothingInfoDTOS() != null) {
            for (SaleOrderClothingInfoDTO infoDTO : selectedGoods.get(clothingId).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                    if (mSkuBean.getSkuId().equals(sizeDTO.getSkuId())) {
                        sizeDTO.setSelectNum(0);
                        infoDTO.setSelectNum(infoDTO.getSelectNum() - mSkuBean.getCount());
                        selectedGoods.get(clothingId).setAllSelectNum(selectedGoods.get(clothingId).getAllSelectNum() - mSkuBean.getCount());
                        if (backDelete) {
                            //删除
                            infoDTO.setSelectNum(0);
                            infoDTO.setSelect(false);
                            // This removes from the map, not from the info list being looped over.
                            // The loop keeps walking the removed entry's colors.
                            selectedGoods.remove(clothingId);
                        }
                        break;
                    }
                }
            }
        }
        if (isBack) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setBackMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        } else {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }

    @Override
    public void getDetail2(StockBackSingleDTO addSaleOrderInfoDTO) {
        clearData();
        mFromDetail = true;
        showList = false;
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        //客户
        if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCsrCustomerId())) {
            // A customer whose status is not 1 is not loaded. The name and phone fields are left
            // as clearData left them.
            if (addSaleOrderInfoDTO.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                // mLastCus holds only the id and category. The full customer goes into
                // mCurrentCustomerItem.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(addSaleOrderInfoDTO.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(addSaleOrderInfoDTO.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(addSaleOrderInfoDTO.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(addSaleOrderInfoDTO.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(addSaleOrderInfoDTO.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(addSaleOrderInfoDTO.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(addSaleOrderInfoDTO.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(addSaleOrderInfoDTO.getCsrCustomerId());

                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCategoryId())) {
                    mLastCus.setCategoryId(addSaleOrderInfoDTO.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(addSaleOrderInfoDTO.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(addSaleOrderInfoDTO.getCategoryName());
                    mCateId = addSaleOrderInfoDTO.getCategoryId();
                    mTvCsrCate.setText(addSaleOrderInfoDTO.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }


                mEdtClientName.clearFocus();
                mEdtClientName.setText(addSaleOrderInfoDTO.getCsrCustomerName());
                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCsrCustomerTel())) {
                    mEdtClientTel.setText(addSaleOrderInfoDTO.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }


                // Type 2 is labelled as a balance and shown in orange. Any other type is labelled
                // as a debt and shown in red.
                if (addSaleOrderInfoDTO.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }

                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    mTvAccountBalance.setTextColor(Color.parseColor(addSaleOrderInfoDTO.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + addSaleOrderInfoDTO.getAccountBalance());


                // The debt row is shown only for a positive balance. Zero or negative hides it.
                if (Double.valueOf(addSaleOrderInfoDTO.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(addSaleOrderInfoDTO.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        //是否发货
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mCurrentSale = new SaleMemberListDTO();
        // Without user info, mCurrentSale stays an empty object, and it is still cached.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean infoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(infoBean.getCustomerName());
            mCurrentSale.setCustomerId(infoBean.getCustomerId());
            mCurrentSale.setCustomerName(infoBean.getCustomerName());

        }
        /**
         * 付款
         */
        if (addSaleOrderInfoDTO.getPayDTOList() != null && addSaleOrderInfoDTO.getPayDTOList().size() > 0) {
            // The payment total is the sum of all pay amounts. For example, 100 and 50.5 give a
            // money value of 150.5.
            mCurrentShopPay = new ShopPayShopNameDTO();

            mCurrentShopPay.setMljr(addSaleOrderInfoDTO.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double payPrice = 0;
            for (int i = 0; i < addSaleOrderInfoDTO.getPayDTOList().size(); i++) {
                StockBackPayDTO shopPayDTO = addSaleOrderInfoDTO.getPayDTOList().get(i);
                SaleOrderShopPayDTO shopPayMoneyDTO = new SaleOrderShopPayDTO();
                shopPayMoneyDTO.setPayName(shopPayDTO.getPayName());
                shopPayMoneyDTO.setMoney(shopPayDTO.getPayAmount());
                shopPayMoneyDTO.setShopPayId(shopPayDTO.getShopPayId());
                payPrice += shopPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(shopPayMoneyDTO);
            }
            mCurrentShopPay.setMoney(payPrice);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getPayRemark())) {
                mCurrentShopPay.setMark(addSaleOrderInfoDTO.getPayRemark());
            }
            // Any payment line marks the order as paid. The checks further down rely on this.
            mRbYf.setChecked(true);
        }

        for (StockBackShowDetailDTO saleOrderDetailInfoDTO : addSaleOrderInfoDTO.getStockBackShowDetailDTOList()) {

            // group the details by color
            List<List<StockBackDetailDTO>> gradMaps = new ArrayList<>();
            List<StockBackDetailDTO> allData = saleOrderDetailInfoDTO.getStockBackDetailDTOList();
            // Groups the details by colorId, in the order each color first appears. For example,
            // colors A, B, A give [[A1, A2], [B]]. The hasCheck flags stay set on the DTOs, so a
            // second pass over the same list yields no groups.
            for (StockBackDetailDTO pdg : allData) {
                List<StockBackDetailDTO> gradList = new ArrayList<>();
                if (!pdg.isHasCheck()) {
                    for (StockBackDetailDTO bg : allData) {
                        if (!bg.isHasCheck()) {
                            if (pdg.getColorId().equals(bg.getColorId())) {
                                // pdg meets itself in the inner loop, so every first item of a
                                // color starts its own group.
                                pdg.setHasCheck(true);
                                bg.setHasCheck(true);
                                gradList.add(bg);
                            }
                        }
                    }
                }
                if (gradList.size() > 0) {
                    gradMaps.add(gradList);
                }
            }

            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setClothingId(saleOrderDetailInfoDTO.getClothingId());
            orderClothingDTO.setClothingNo(saleOrderDetailInfoDTO.getClothingNo());
            orderClothingDTO.setClothingName(saleOrderDetailInfoDTO.getClothingName());
            orderClothingDTO.setImageUrl(saleOrderDetailInfoDTO.getImageUrl());
            orderClothingDTO.setDefectiveStatus(saleOrderDetailInfoDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = new ArrayList<>();
            for (List<StockBackDetailDTO> colorList : gradMaps) {

                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                int allNumber = 0;
                List<ClothingChooseSizeDTO> selectSizeList = new ArrayList<>();
                for (StockBackDetailDTO saleOrderSkuInfoDTO : colorList) {
                    infoDTO.setColorId(saleOrderSkuInfoDTO.getColorId());
                    infoDTO.setColorName(saleOrderSkuInfoDTO.getColorName());

                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(saleOrderSkuInfoDTO.getSkuId());
                    sizeDTO.setSizeName(saleOrderSkuInfoDTO.getSizeName());
                    sizeDTO.setSizeId(saleOrderSkuInfoDTO.getSizeId());

                    // When the pack count is above 1, the quantity comes from totalPack. Otherwise
                    // it comes from backQty.
                    if (saleOrderSkuInfoDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(saleOrderSkuInfoDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(saleOrderSkuInfoDTO.getTotalPack());
                        allNumber += saleOrderSkuInfoDTO.getTotalPack();

                    } else {
                        sizeDTO.setSelectNum(saleOrderSkuInfoDTO.getBackQty());
                        sizeDTO.setAllocatedNum(saleOrderSkuInfoDTO.getBackQty());
                        allNumber += saleOrderSkuInfoDTO.getBackQty();
                    }
                    sizeDTO.setOther_price(saleOrderSkuInfoDTO.getPrice() + "");
                    selectSizeList.add(sizeDTO);
                    // Each size overwrites the price, so the last size's price wins unless
                    // orgPrice replaces it below.
                    orderClothingDTO.setPrice(Double.valueOf(saleOrderSkuInfoDTO.getPrice().toString()));
                    // This counts size rows, not pieces. The piece total is kept in allSelectNum.
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                    // The pack numbers also end up as the last size's values.
                    orderClothingDTO.setSelectPackNum(saleOrderSkuInfoDTO.getPackNum());
                    orderClothingDTO.setPackNum(saleOrderSkuInfoDTO.getPackNum());
                }

                infoDTO.setSelectNum(allNumber);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(selectSizeList);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + allNumber);
                orderClothingInfoDTOList.add(infoDTO);
            }

            //售价
            if (saleOrderDetailInfoDTO.getOrgPrice() != null && saleOrderDetailInfoDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailInfoDTO.getOrgPrice().doubleValue()));
            }


            //吊牌价
            if (StringUtil.isNotEmpty(saleOrderDetailInfoDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(saleOrderDetailInfoDTO.getOldPrice());
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailInfoDTO.getOldPrice()));
            }
            orderClothingDTO.setClothingInfoDTOS(orderClothingInfoDTOList);
            // A clothingId that appears twice replaces the earlier entry.
            mSelectGoods.put(saleOrderDetailInfoDTO.getClothingId(), orderClothingDTO);
        }
        // This appends to the adapter's list, so the list must already be empty at this point.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //出库日期
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mEdtRemark.setText(addSaleOrderInfoDTO.getRemark());
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(addSaleOrderInfoDTO.getRealAmount()));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // This replaces the raw balance text set above with the formatted amount. It runs even
        // when no customer was loaded.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(addSaleOrderInfoDTO.getAccountBalance())));
        //付款
        if (addSaleOrderInfoDTO.getPayDTOList() != null && addSaleOrderInfoDTO.getPayDTOList().size() > 0) {

            List<StockBackPayDTO> shopPayDTOS = addSaleOrderInfoDTO.getPayDTOList();


            // The adapter gets its own payment objects, separate from those in mCurrentShopPay, so
            // edits to one do not reach the other.
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            for (StockBackPayDTO shopPayDTO : shopPayDTOS) {
                SaleOrderShopPayDTO shopPayMoneyDTO = new SaleOrderShopPayDTO();
                shopPayMoneyDTO.setPayName(shopPayDTO.getPayName());
                shopPayMoneyDTO.setMoney(shopPayDTO.getPayAmount());
                shopPayMoneyDTO.setShopPayId(shopPayDTO.getShopPayId());
                saleOrderShopPayDTOS.add(shopPayMoneyDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
            fullLine.setVisibility(View.GONE);
            if (saleOrderShopPayDTOS.size() > 0) {
                tvPaymentHint.setVisibility(View.GONE);
                // mRbYf was checked above under the same condition, so the change-payment link
                // shows here.
                if (mRbYf.isChecked()) {
                    mTvChangePay.setVisibility(View.VISIBLE);

                } else {
                    mTvChangePay.setVisibility(View.GONE);
                }

            }

            if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getPayRemark())) {
                tv_mark.setText(addSaleOrderInfoDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }


        } else if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getDebtReason()) || addSaleOrderInfoDTO.getNotPay() == 1) {
            //原因
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(addSaleOrderInfoDTO.getDebtReason());
        }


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

        // If neither payment option is checked, the cached pay status is left as it was.
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        if (rbSelect.isChecked()) {
            mSaleCacheData.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setOutStatus(0);
        }
        // && binds tighter than ||, so a remark is cached when there are images or when the record
        // has remark text. The text is read back from the field set above.
        if (mImgBeanList != null && mImgBeanList.size() > 0 || StringUtil.isNotEmpty(addSaleOrderInfoDTO.getRemark())) {
            RemarkBean mRemarkBean = new RemarkBean();
            mRemarkBean.setFrom_view(1);
            mRemarkBean.setRemark(mEdtRemark.getText().toString());
            mRemarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(mRemarkBean);
        }

        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        // This is set before updateAll, which runs with the loaded data in place.
        isNetData = true;
        updateAll();
    }
}
