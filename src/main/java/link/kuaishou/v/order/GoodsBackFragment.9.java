package link.kuaishou.v.order;

import android.graphics.Color;
import android.os.Bundle;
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
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Return order screen. It keeps the selected goods, customer, payments and extras, and it
 * implements the view callbacks for loading, saving and refreshing prices.
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private TextView tvPaymentHint;

    private View fullLine;

    private boolean hasChange;
    private RadioButton mRbYf;
    private RadioButton mRbWf;

    private boolean isNetData;
    private TextView mTvAccountBalance;
    private TextView mTvOweLabel;
    private TextView tvAccountLabel;
    private TextView mTvOwePrice;
    private View mLlOwe;
    private LinearLayout linearLayout;
    private TextView tv_mark;

    private boolean mFromDetail;
    private TextView saleTxt;
    private TextView dateTxt;
    private ClearTextView clearEditText;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;

    private double mDiscountPrice;

    private SaleCacheData mSaleCacheData;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    private TextView mDebtReasonTv;

    /**
     * Fills the return form from a saved order. It loads the customer, the salesperson, the
     * payments, the goods grouped by clothing and color, and the amounts. It then caches the form
     * and recalculates.
     */
    @Override
    public void getDetailSuccess(StockBackSingleDTO dto) {
        clearData();
        // Today's date is stored and shown below, not the date of the loaded order.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        // Loading a detail turns showList off. The field defaults to true.
        showList = false;
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            // A customer whose status is not 1 is not loaded. The user gets a toast, and the
            // customer fields are left as they were.
            if (dto.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                // The category is copied only when present. The clear icon is hidden once a
                // category comes from the order.
                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());

                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // A balance type of 2 means the customer holds a balance, shown in orange. Any
                // other type is treated as debt, shown in red.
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
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());

                // The owe row is shown only for a positive balance. Zero or negative hides it.
                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        mCurrentSale = new SaleMemberListDTO();
        // Without logged-in user info, mCurrentSale stays an empty object and the salesperson text
        // is not set.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean userInfoBean=KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(userInfoBean.getCustomerName());
            mCurrentSale.setCustomerId(userInfoBean.getCustomerId());
            mCurrentSale.setCustomerName(userInfoBean.getCustomerName());
        }
        // The payment total is summed from the pay rows, so 50 and 30 give 80. Checking the paid
        // radio here is what lets mTvChangePay show further down.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            double totalMoney = 0;
            for (StockBackPayDTO shopPayDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(shopPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(shopPayDTO.getPayAmount());
                totalMoney = totalMoney + shopPayDTO.getPayAmount();
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(totalMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark()))
                mCurrentShopPay.setMark(dto.getPayRemark());
        }
        List<List<StockBackDetailDTO>> colorGroups = new ArrayList<>();
        // Rows are grouped by colorId using the isHasCheck flag on each row. When an outer row is
        // still unchecked, it is always the first unchecked row with its color, because every
        // earlier row was marked on its own pass. So each group keeps the list order of its rows
        // and starts with that row. The flags stay set on the DTOs, so passing the same row
        // objects through here again yields no groups.
        for (StockBackShowDetailDTO stockBackShowDetailDTO : dto.getStockBackShowDetailDTOList()) {
            // colorGroups is rebuilt for each clothing entry, so groups never carry over between
            // items. The assignment before the loop only declares it.
            colorGroups = new ArrayList<>();
            List<StockBackDetailDTO> detailList = stockBackShowDetailDTO.getStockBackDetailDTOList();
            // group the detail rows by color
            for (StockBackDetailDTO stockBackDetailDTO : detailList) {
                List<StockBackDetailDTO> temp = new ArrayList<>();
                if (!stockBackDetailDTO.isHasCheck()) {
                    for (StockBackDetailDTO stockBackDetailDTO2 : detailList) {
                        if (!stockBackDetailDTO2.isHasCheck() && stockBackDetailDTO.getColorId().equals(stockBackDetailDTO2.getColorId())) {
                            stockBackDetailDTO.setHasCheck(true);
                            stockBackDetailDTO2.setHasCheck(true);
                            temp.add(stockBackDetailDTO2);
                        }
                    }
                }
                if (temp.size() > 0)
                    colorGroups.add(temp);
            }

            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setClothingId(stockBackShowDetailDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(stockBackShowDetailDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(stockBackShowDetailDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(stockBackShowDetailDTO.getImageUrl());
            saleOrderClothingDTO.setDefectiveStatus(stockBackShowDetailDTO.getDefectiveStatus());
            List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
            for (List<StockBackDetailDTO> colorGroup : colorGroups) {
                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();

                List<ClothingChooseSizeDTO> sizeDTOS = new ArrayList<>();
                int colorTotalNum = 0;
                for (StockBackDetailDTO stockBackDetailDTO : colorGroup) {
                    saleOrderClothingInfoDTO.setColorId(stockBackDetailDTO.getColorId());
                    saleOrderClothingInfoDTO.setColorName(stockBackDetailDTO.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockBackDetailDTO.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockBackDetailDTO.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockBackDetailDTO.getSizeId());
                    // Packed items (packNum above 1) count totalPack, not backQty, for the color
                    // total and for the selected and allocated numbers.
                    if (stockBackDetailDTO.getPackNum() > 1) {
                        colorTotalNum = colorTotalNum + stockBackDetailDTO.getTotalPack();
                        clothingChooseSizeDTO.setSelectNum(stockBackDetailDTO.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(stockBackDetailDTO.getTotalPack());
                    } else {
                        colorTotalNum = colorTotalNum + stockBackDetailDTO.getBackQty();
                        clothingChooseSizeDTO.setSelectNum(stockBackDetailDTO.getBackQty());
                        clothingChooseSizeDTO.setAllocatedNum(stockBackDetailDTO.getBackQty());
                    }
                    clothingChooseSizeDTO.setOther_price(stockBackDetailDTO.getPrice() + "");
                    sizeDTOS.add(clothingChooseSizeDTO);
                    // The clothing price is overwritten on every size row, so the last row's price
                    // wins. A positive orgPrice below replaces it.
                    saleOrderClothingDTO.setPrice(Double.valueOf(stockBackDetailDTO.getPrice().toString()));
                    saleOrderClothingDTO.setSelectPackNum(stockBackDetailDTO.getPackNum());
                    saleOrderClothingDTO.setPackNum(stockBackDetailDTO.getPackNum());
                    // selectNum grows by one per size row, while allSelectNum adds up pieces. Two
                    // colors with 3 and 2 size rows give selectNum 5 no matter what the quantities
                    // are.
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                }
                saleOrderClothingInfoDTO.setSelectNum(colorTotalNum);
                saleOrderClothingInfoDTO.setSelect(true);
                saleOrderClothingInfoDTO.setSizeList(sizeDTOS);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + colorTotalNum);
                saleOrderClothingInfoDTOS.add(saleOrderClothingInfoDTO);
            }
            if(stockBackShowDetailDTO.getOrgPrice() != null && stockBackShowDetailDTO.getOrgPrice() > 0) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(stockBackShowDetailDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(stockBackShowDetailDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
            // Entries are keyed by clothingId in a LinkedHashMap. A repeated clothingId replaces
            // the earlier value but keeps its first insertion position.
            mSelectGoods.put(stockBackShowDetailDTO.getClothingId(), saleOrderClothingDTO);
        }
        // addAll appends, so the list must already be empty here for the adapter not to show stale
        // items.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());
        // realAmount is negated for display, so a realAmount of -120 shows "￥120.0". It uses plain
        // double concatenation, not the decimal format.
        mTvCurrentPrice.setText("￥" + dto.getRealAmount() * -1.0);
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        // Only a positive extra amount creates a new mExtraEvent. Otherwise the field keeps its
        // prior value, and that value is written into the cache below.
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        // mDiscountPrice is reset to 0 when there is no positive derate amount, so the totals
        // never reuse an earlier discount.
        if (dto.getDerateAmount() > 0) {
            mDiscountPrice = dto.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount()) + "(加退额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // This builds a second list for the adapter, which also carries shopPayId. The cached
        // mCurrentShopPay list does not.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<StockBackPayDTO> shopPayShopNameDTOList = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            for (StockBackPayDTO shopPayDTO : shopPayShopNameDTOList) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(shopPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(shopPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(shopPayDTO.getShopPayId());
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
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
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            // With no payments, the unpaid radio is checked only when a debt reason exists or
            // notPay is 1. Otherwise neither radio changes, and the cached payStatus is left as it
            // was.
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }
        }
        // The loaded order is persisted under "order_back_cache" before updateAll. modifySuccess
        // clears this same key with an empty string.
        if (mSaleCacheData == null) mSaleCacheData = new SaleCacheData();
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        // payStatus 0 means unpaid and 1 means paid. If neither radio is checked, it is not set.
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }
        // A remark bean is cached only for a non-empty remark. It reads the text just put into
        // mEdtRemark.
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(remarkBean);
        }
        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        isNetData = true;
        updateAll();
    }

    /**
     * Offers three choices after a draft save. The first clears the cache and opens the saved
     * order by its back id. The second only clears the cache and refreshes. The third refreshes
     * and clears the order data but leaves the cached form in place.
     */
    @Override
    public void modifySuccess(final String id, int status) {
        hideWaitDialog();
        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_back_cache", "");
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                Bundle bundle = new Bundle();
                OrderIdForm form = new OrderIdForm();
                form.setBackId(id);
                // Type "2" together with a back id marks the form as a return order.
                form.setType("2");
                bundle.putSerializable("comm_data", form);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("新增退货单");
                AppHolder.getEventBus().onNext(mineItemTest);
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
                ((MainActivity) getActivity()).setOrderFragment(0);
            }

            @Override
            public void onClick2() {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_back_cache", "");
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
            }

            @Override
            public void onClick3() {
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
                ((MainActivity) getActivity()).setOrderFragment(0);
            }
        });
    }

    /**
     * A null or empty price list falls back to convert3. Either branch rebuilds the whole item
     * list and recalculates the totals.
     */
    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenOrgPriceDTOS) {
        if (freshenOrgPriceDTOS != null && freshenOrgPriceDTOS.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenOrgPriceDTOS));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3());
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    /**
     * The insertion order of this map drives the order of the displayed goods.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private SaleMemberListDTO mCurrentSale;
    private TextView mTvCurrentPrice;
    private TextView mTvCsrCate;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private ExtraEvent mExtraEvent;
    private String mCateId;
    private EditText mEdtRemark;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView mTvChangePay;
    boolean showList = true;
}
