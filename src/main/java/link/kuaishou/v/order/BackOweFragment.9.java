package link.kuaishou.v.order;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Order screen with two item lists, goods sold (mSelectGoodItemList) and goods returned
 * (mSelectGoodItemListBack). updateAll nets one against the other, then applies the extra amount
 * and the discount.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private ExtraEvent mExtraEvent;
    private ClearTextView mTvExtraPrice;
    private View mLlBtnInfo;
    private ClearTextView mTvDiscountPrice;
    private View mRlGoodsSum;
    private TextView mTv_t_num;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num;
    private TextView mTv_x_num_label;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private View mLlBackData;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ShopPayShopNameDTO mCurrentShopPay;
    private View footView;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private double mDiscountPrice;
    private List<ImgBean> mImgBeanList;
    private View mLlHuiju;
    private RadioButton mRbHuiju;
    private CommCustomeAdapter mCustomeAdapter;
    private View mCusView;
    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private boolean isNetData;
    private int mSaleNum;
    private LinearLayout linearLayout;

    private View mLlDiscountExtra;
    private double mSalePrice;

    private String mCateId;
    private TextView mDebtReasonTv;
    private boolean mFromDetail;
    private ImageAdapter mImageAdapter;
    private boolean mIsEditor;
    private boolean mIsHuiju;
    private String mPreOrderId;
    private TextView mTvBNum;
    private TextView mTvChangePay;
    private TextView mTvCurrentPrice;
    private TextView tvPaymentHint;
    private TextView tv_mark;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * The outer key is an order id and the inner key a clothing id. deleteItem drops an order's
     * entry once its inner map is empty.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    /**
     * These hold the totals from the previous updateAll call until the next one. The payment reset
     * compares the new totals against them.
     */
    int allNum = 0;
    Double allPrice = 0.0;
    private boolean mIsUploadFinish = true;

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // Every new page drops the chosen customer, even a null or empty page.
        mCurrentCustomerItem = null;
        if ((pageInfo != null) && (pageInfo.getList() != null) && (pageInfo.getList().size() > 0)) {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if ((mList != null) && (mList.size() > 0)) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        // The previous totals are copied before the fields are zeroed below. The check at the end
        // compares against these copies.
        int temNum = allNum;
        double temPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0;

        if ((mLlBtnInfo.getVisibility() == View.VISIBLE) && ((mTvExtraPrice.getVisibility() == View.VISIBLE) || (mTvDiscountPrice.getVisibility() == View.VISIBLE))) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        int xjNum = 0;
        int bNum = 0;
        boolean isYes = false;
        for (SelectGoodItem item : mSelectGoodItemList) {
            for (Sku sku : item.getSkuList()) {
                // When selectPackNum is above 1, each count is a pack. Example: count 3 with pack
                // 6 adds 18 pieces to allNum, 3 to bNum and 18 times the unit price. A non-empty
                // other_price always replaces price.
                if (sku.getSelectPackNum() > 1) {
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    bNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isYes = true;
                } else {
                    allNum += sku.getCount();
                    // xjNum counts loose pieces. Returned counts are subtracted from it below, so
                    // it can go negative.
                    xjNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount();
                    }
                }
            }
        }
        // This is the sale subtotal only, before returns, the extra amount and the discount.
        mSalePrice = allPrice;
        int backNum = 0;
        double backPrice = 0;
        // Returned goods never use the pack multiplier. Each count here is one piece.
        for (SelectGoodItem item : mSelectGoodItemListBack) {
            for (Sku sku : item.getSkuList()) {
                backNum += sku.getCount();
                xjNum -= sku.getCount();
                if (StringUtil.isNotEmpty(sku.getOther_price())) {
                    backPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                } else {
                    backPrice += sku.getPrice() * sku.getCount();
                }
            }
        }
        // The extra amount and the discount are cleared only when the sale list is empty and the
        // back-data panel is showing.
        if (mSelectGoodItemList.size() == 0) {
            if (mLlBackData.getVisibility() == View.VISIBLE) {
                mLlBackData.setVisibility(View.GONE);
                mLlBtnInfo.setVisibility(View.GONE);
                mLlDiscountExtra.setVisibility(View.GONE);
                mExtraEvent = null;
                mTvExtraPrice.setText("");
                mDiscountPrice = 0;
                mTvDiscountPrice.setText("");
            }
        }
        mSaleNum = allNum;
        if (mSaleNum <= 0 && backNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        }

        // A positive return amount is shown as negative. Example: backPrice 50 is displayed as
        // -50.
        if (backPrice > 0) {
            mTv_t_num_label.setText("退：" + backNum);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1.00 * backPrice)));
        } else {
            mTv_t_num_label.setText("退：" + backNum);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(backPrice)));
        }
        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // Net = sales - returns + extra - discount. Example: sales 200, returns 50, extra 10,
        // discount 5 gives 155. Example for count: 20 sold minus 4 returned gives 16.
        allNum = allNum - backNum;
        allPrice = allPrice - backPrice;
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }
        allPrice = allPrice - mDiscountPrice;

        // Example: 2 packs with 3 loose pieces shows "(2包+3)". With -1 loose pieces it shows
        // "(2包-1)", because the minus comes from the number itself.
        if (!isYes || bNum == 0) {
            mTvBNum.setText("");
        } else {
            if (xjNum > 0) {
                mTvBNum.setText("(" + bNum + "包+" + xjNum + ")");
            } else if (xjNum < 0) {
                mTvBNum.setText("(" + bNum + "包" + xjNum + ")");
            } else {
                mTvBNum.setText("(" + bNum + "包)");
            }
        }
        mTvAllNum.setText(allNum + "");
        // The total is normalized through Tools.getNumber before display. The same value is what
        // the change check below compares and what the next call sees as the previous total.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // A negative net means money goes back to the customer. The labels switch to refund
        // wording and the mLlHuiju row is hidden and unchecked. In editor mode this method never
        // shows that row again.
        if (allPrice < 0) {
            mLlHuiju.setVisibility(View.GONE);
            mRbHuiju.setChecked(false);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            if (!mIsEditor) {
                mLlHuiju.setVisibility(View.VISIBLE);
            }
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // The payment adapter is told whether the current total is a refund.
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();

        // The payment is wiped only under all of these conditions: the change was made locally
        // (not the first recalculation after network data), not in editor mode, the count or the
        // amount differs from the last call, and a payment was already chosen.
        if (!isNetData && !mIsEditor && (allNum != temNum || allPrice.doubleValue() != temPrice) && mCurrentShopPay != null) {//金额有变动，收钱情况清空，重新收钱
            mCurrentShopPay = null;
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            mOrderPaymentAdapter.removeAllFooterView();
            tvPaymentHint.setVisibility(View.VISIBLE);
            mTvChangePay.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            mRbYf.setChecked(false);
            mRbWf.setChecked(false);
            mRbHuiju.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
        }
        // isNetData exempts only one recalculation. It is cleared on every call.
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO, boolean isCountPlus, boolean isSingleData, boolean isCaptureMore) {
        SaleOrderClothingDTO clothingDTO;
        if (!isSingleData) {
            String color = "";
            String size = "";
            // Goods that are already selected and have objectType 2 are incremented in place by
            // skuId. They do not open the selection page.
            if (isCountPlus && mSelectGoods != null && mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
                if (saleOrderClothingDTO.getObjectType() == 2) {
                    boolean isSelect = false;
                    // i is the adapter position used for notifyItemChanged. It advances only past
                    // items that do not match, so it stops at the matched item.
                    int i = 0;
                    for (SelectGoodItem item : mSelectGoodItemList) {
                        if (item.getId().equals(saleOrderClothingDTO.getClothingId())) {
                            List<Sku> skuList = item.getSkuList();
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(saleOrderClothingDTO.getSkuId())) {//用skuId；
                                    color = sku.getColorName();
                                    size = sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);
                                    updateOtherPrice(sku.getSkuId(), item.getId(), sku.getOther_price(), sku, false, item.getOrderId());
                                    changeXj(item);
                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    updateAll();
                                    isSelect = true;
                                    break;
                                }
                            }
                            // A new size on an item already in the list copies price and
                            // other_price from the item's first sku and takes the pack size from
                            // the item. It also adds one to the selectNum in mSelectGoods.
                            if (!isSelect && skuList.size() > 0) {
                                Sku sku0 = skuList.get(0);
                                Sku sku2 = new Sku();
                                sku2.setCount(1).setSkuId(saleOrderClothingDTO.getSkuId()).setSelect(true)
                                        .setSelectNum(1).setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                                        .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName())
                                        .setOther_price(sku0.getOther_price())
                                        .setPrice(sku0.getPrice());
                                sku2.setSelectPackNum(item.getSelectPackNum());//单独对应包
                                color = saleOrderClothingDTO.getColorName();
                                size = saleOrderClothingDTO.getSizeName();
                                skuList.add(sku2);
                                mSelectGoods.get(saleOrderClothingDTO.getClothingId()).setSelectNum(mSelectGoods.get(saleOrderClothingDTO.getClothingId()).getSelectNum() + 1);
                                updateOtherPrice(sku2.getSkuId(), item.getId(), sku2.getOther_price(), sku2, false, item.getOrderId());
                                changeXj(item);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                updateAll();
                            }
                            // Only the first list item with this clothing id is updated.
                            break;
                        } else {
                            i++;
                        }
                    }
                    // In capture-more mode the scanner is told to reload and a voice tip is
                    // posted. A plain count-plus posts only the tip.
                    if (isCaptureMore) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    } else if (isCountPlus) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    }
                    return;
                } else {
                    clothingDTO = mSelectGoods.get(saleOrderClothingDTO.getClothingId());
                }
            } else {
                // When goods with objectType 2 are scanned and not yet selected, the
                // single-clothing lookup is sent with the current customer's id, or an empty id
                // when no customer is chosen. The result arrives later, so nothing more happens
                // here.
                if (isCountPlus && saleOrderClothingDTO.getObjectType() == 2) {//单规格扫码
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                            .setClothingId(saleOrderClothingDTO.getClothingId()), Sku.create().setSkuId(saleOrderClothingDTO.getSkuId())
                            .setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                            .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName()), isCaptureMore);
                    return;
                }
                clothingDTO = saleOrderClothingDTO;
            }
        } else {
            clothingDTO = saleOrderClothingDTO;
        }
        // Every path that reaches the selection page first ends capture-more mode.
        if (isCaptureMore) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO infoPageDTO = new ClothingInfoPageDTO();
        infoPageDTO.setClothingId(clothingDTO.getClothingId());
        infoPageDTO.setClothingNo(clothingDTO.getClothingNo());
        infoPageDTO.setClothingName(clothingDTO.getClothingName());
        infoPageDTO.setImageUrl(clothingDTO.getImageUrl());
        jumpToSelectTypeFragment(infoPageDTO, clothingDTO, isSingleData, isCaptureMore);
    }

    /**
     * Recomputes one item's count and subtotal with no pack multiplier. Example: 2 at price 30
     * plus 1 with other_price "25" gives num 3 and price 85.
     */
    private void changeXj(SelectGoodItem item) {
        double price = 0;
        int num = 0;
        for (Sku sku0 : item.getSkuList()) {
            num = num + sku0.getCount();
            if (StringUtil.isNotEmpty(sku0.getOther_price())) {
                price = price + sku0.getCount() * StringUtil.doubleValueOf(sku0.getOther_price());
            } else {
                price = price + sku0.getCount() * sku0.getPrice();
            }
        }
        item.setAllPrice(price);
        item.setNum(num);
    }

    @Override
    public void showStyleGoods(String clothingId, boolean isSingle) {
        // Only non-single goods reopen the selection page. They reopen with the entry currently in
        // mSelectGoods and isCountPlus false.
        if (!isSingle) {
            getGoodsDataSuccess(mSelectGoods.get(clothingId), false, isSingle, false);
        }
    }

    @Override
    public void addDataSuccess(String saleId) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        // The customer-owe refresh is sent only when this order started from a previous order id.
        if (StringUtil.isNotEmpty(mPreOrderId)) {
            AppHolder.getEventBus().onNext(new RefreshCusOweEvent());
        }
        // This is read from the radio button before clearData runs and before the jump to the
        // detail page.
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        jumpToDetailFragment(saleId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            // Entries flagged is_default are left as they are. All others stop showing upload
            // progress and show the arrow.
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // After a failure the flag stays false and the images keep their uploading state.
        mIsUploadFinish = false;
    }

    /**
     * Writes a sku's new count and other price back into the DTO tree for its clothing. Uploaded
     * order lines are updated in mSelectGoodsOwe under their order id. Lines without an order id
     * are updated in the map chosen above.
     */
    @Override
    public void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku newSku, boolean isOld, String orderId) {
        Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();
        int nnn = 0;
        if (isOld) {
            if (StringUtil.isNotEmpty(orderId)) {
                map = mSelectGoodsOwe.get(orderId);
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(clothingId).getClothingInfoDTOS();
                for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                    SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (int j = 0; j < sizeList.size(); j++) {
                        ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                        if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                            clothingChooseSizeDTO.setOther_price(otherPrice);
                            // The count change is applied as a difference. Example: stored
                            // selectNum 2 with new count 5 gives nnn 3, which is added to the
                            // clothing total and to the colour row.
                            nnn = newSku.getCount() - clothingChooseSizeDTO.getSelectNum();
                            map.get(clothingId).setAllSelectNum(map.get(clothingId).getAllSelectNum() + nnn);
                            infoDTO.setSelectNum(infoDTO.getSelectNum() + nnn);
                            clothingChooseSizeDTO.setSelectNum(newSku.getCount());
                            // This break leaves only the size loop. The remaining colour rows are
                            // still scanned.
                            break;
                        }

                    }
                }
            }
        } else {
            map = mSelectGoods;
        }

        if (StringUtil.isEmpty(orderId)) {
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(clothingId).getClothingInfoDTOS();
            for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                for (int j = 0; j < sizeList.size(); j++) {
                    ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                    if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                        clothingChooseSizeDTO.setOther_price(otherPrice);
                        nnn = newSku.getCount() - clothingChooseSizeDTO.getSelectNum();
                        map.get(clothingId).setAllSelectNum(map.get(clothingId).getAllSelectNum() + nnn);
                        infoDTO.setSelectNum(infoDTO.getSelectNum() + nnn);
                        clothingChooseSizeDTO.setSelectNum(newSku.getCount());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void deleteItem(Sku sku, String id, boolean isRemove, boolean isOwe, String orderId) {
        Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();
        if (isOwe) {
            if (StringUtil.isNotEmpty(orderId)) {
                map = mSelectGoodsOwe.get(orderId);
                if (map.get(id) != null && map.get(id).getClothingInfoDTOS() != null) {//回显有可能为空

                    List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(id).getClothingInfoDTOS();
                    for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                        SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                        List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                        for (int j = 0; j < sizeList.size(); j++) {
                            ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                            if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                                clothingChooseSizeDTO.setSelectNum(0);
                                infoDTO.setSelectNum(infoDTO.getSelectNum() - sku.getCount());
                                map.get(id).setAllSelectNum(map.get(id).getAllSelectNum() - sku.getCount());
                                if (isRemove) {
                                    infoDTO.setSelectNum(0);
                                    infoDTO.setSelect(false);
                                    map.remove(id);
                                    if (map.size() == 0) {
                                        mSelectGoodsOwe.remove(orderId);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            map = mSelectGoods;
        }

        // Lines that have an order id are handled only in the owe branch above. The block below
        // never runs for them.
        if (StringUtil.isEmpty(orderId)) {
            if (map.get(id).getClothingInfoDTOS() != null) {
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(id).getClothingInfoDTOS();
                for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                    SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (int j = 0; j < sizeList.size(); j++) {
                        ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                        if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                            clothingChooseSizeDTO.setSelectNum(0);
                            infoDTO.setSelectNum(infoDTO.getSelectNum() - sku.getCount());
                            map.get(id).setAllSelectNum(map.get(id).getAllSelectNum() - sku.getCount());
                            if (isRemove) {
                                infoDTO.setSelectNum(0);
                                infoDTO.setSelect(false);
                                map.remove(id);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
